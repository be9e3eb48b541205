/*
 * Flattens a stored Vistoria record into a plain object, with all the work done in the
 * constructor. The constructor copies the scalar values and reformats the start and end dates
 * through DataHelper. It Base64-encodes the optional face, biometry and OCR images and turns each
 * hashed Foto into a FotoModel. It then parses the JSON group list with Gson and keeps only the
 * checklist items that are marked. Nothing is recomputed later, so the Fotos and ItensChecklist
 * lists are filled once and exposed directly.
 */
package br.welvanix.branovia.es.model.ServiceModel;

import android.util.Base64;

import br.welvanix.branovia.es.enumerators.TipoVistoriaEnum;
import br.welvanix.branovia.es.model.GrupoES;
import br.welvanix.branovia.es.model.ItemES;
import br.welvanix.branovia.es.model.SubGrupoES;
import br.welvanix.branovia.es.util.DataHelper;
import br.branovia.db.Foto;
import br.branovia.db.Vistoria;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VistoriaModel {

    public List<CondicaoModel> Condicoes;

    public VistoriaModel(Vistoria vistoria) throws ParseException {

        // Pattern is day/month/year with 24-hour time; the formatted text is then passed to
        // DataHelper.PtBRToUsUS, so the final string is whatever that helper produces from it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        // Codigo and CodInspecaoMovelUGC both take the same value from the record.
        this.Codigo = vistoria.getCodInspecaoMovelUGC();
        this.CodInspecaoMovelUGC = vistoria.getCodInspecaoMovelUGC();
        this.Placa = vistoria.getPlaca();
        this.Chassi = vistoria.getChassi();
        this.OrdemServico = vistoria.getOS();
        this.RENAVAM = vistoria.getRenavam();
        this.CodPatioVistoriaMovel = vistoria.getCodLocalAutorizado() == null ? null : vistoria.getCodLocalAutorizado();
        this.CodInstituicaoVistoriaMovel = vistoria.getCodInstituicao();
        this.CodTipoInspecaoMovel = vistoria.getTipoVistoria();
        this.CodConsultaVeiculo = vistoria.getCodConsultaVeiculo() == null ? null : vistoria.getCodConsultaVeiculo();
        this.CodTipoPatioVistoria = vistoria.getTipoPatioVistoriaMovel();
        this.StatusReconhecimentoFacial = vistoria.getStatusReconhecimentoFacial();
        this.FormaEnvio = vistoria.getFormaEnvio();
        this.EhReenvioCompleto = vistoria.getReenvioCompleto();
        this.CodEmpresaDispositivo = vistoria.getEmpresaDispositivo();

        // Only modality codes above 100 are kept: 101 is copied, while 100 or anything lower
        // becomes null.
        if (vistoria.getCodModalidadeMovel() > 100)
            this.CodConfiguracaoModalidadeMovel =  vistoria.getCodModalidadeMovel();
        else
            this.CodConfiguracaoModalidadeMovel = null;


        // Both dates must be non-null, since SimpleDateFormat.format does not accept null.
        this.DataInicio = DataHelper.PtBRToUsUS(simpleDateFormat.format(vistoria.getDataInicio()));
        this.DataFim = DataHelper.PtBRToUsUS(simpleDateFormat.format(vistoria.getDataFim()));
        this.MotivoCorrecaoPlaca = vistoria.getMotivoCorrecao();
        this.Latitude = vistoria.getLatitude();
        this.Longitude = vistoria.getLongitude();
        this.LoginUsuario = vistoria.getLoginUsuario();

        // Each binary field is encoded only when present, so an absent image leaves its string
        // field null; Base64.DEFAULT also inserts line breaks into long output.
        if(vistoria.getFaceInicio() != null) {
            this.FaceInicioVistoria = Base64.encodeToString(vistoria.getFaceInicio(), Base64.DEFAULT);
        }

        if(vistoria.getFaceFim() != null) {
            this.FaceFimVistoria = Base64.encodeToString(vistoria.getFaceFim(), Base64.DEFAULT);
        }

        if(vistoria.getBiometriaFim() != null) {
            this.BiometriaFimVistoria = Base64.encodeToString(vistoria.getBiometriaFim(), Base64.DEFAULT);
        }

        if(vistoria.getImagemOCR() != null) {
            this.ImagemOCR = Base64.encodeToString(vistoria.getImagemOCR(), Base64.DEFAULT);
        }

        this.PlacaOCR = vistoria.getPlacaOCR();

        this.CodInspecaoReutilizada = vistoria.getCodInspecaoReutilizada();
        this.CodEmpresa = vistoria.getCodEmpresa();

        this.QuantidadeEixos = vistoria.getEixos();

        // Fotos is always a non-null list, empty when the record has no photos or none with a
        // hash.
        this.Fotos = new ArrayList<FotoModel>();



        if (vistoria.getFotos() != null) {

            for (Foto foto : vistoria.getFotos()) {

                // Photos whose hash is null or empty are skipped entirely and never reach Fotos.
                if (foto.getHash() != null && !foto.getHash().isEmpty()) {

                    // Position joins latitude and longitude with a semicolon, for example -20.3
                    // and -40.2 give "-20.3;-40.2".
                    String posicao = "" + foto.getLatitude() + ";" + foto.getLongitude();
                    // Null applicability and resend flags default to false, and a null capture
                    // source further down becomes 0.
                    boolean aplicavel = foto.getAplicavel()== null ? false : foto.getAplicavel();
                    boolean reenvio = foto.getReenvio()== null ? false : foto.getReenvio();
                    FotoModel fotoModel = new FotoModel();
                    fotoModel.setCodFoto(foto.getId());
                    fotoModel.setIdCategoriaFoto(foto.getCodCategoria());
                    fotoModel.setfilePath(foto.getCaminho());
                    fotoModel.setDescricao(foto.getDescricao());
                    fotoModel.setPosicao(posicao);
                    fotoModel.setIdCategoriaFoto(foto.getCodCategoria());
                    fotoModel.setFilePathImagemEditada(foto.getCaminhoEditada());

                    fotoModel.setInformacaoAdicional(foto.getInformacaoAdicional());
                    fotoModel.setAplicavel(aplicavel);
                    fotoModel.setEnviada(foto.getEnviada());
                    fotoModel.setIdFonteCapturaImagem(foto.getFonteCapturaImagem() == null ? 0: foto.getFonteCapturaImagem());
                    fotoModel.setReenvio(reenvio);
                    fotoModel.setNumeroAmostra(foto.getNumeroAmostra());
                    fotoModel.setNomeArquivo(foto.getNomeArquivo());
                    fotoModel.setHashImagem(foto.getHash());
                    fotoModel.setFotoEditada(foto.getFotoEditada());
                    fotoModel.setReutilizada(foto.getReutilizada());
                    this.Fotos.add(fotoModel);
                }

            }
        }

        Gson gson = new Gson();
        this.ItensChecklist = new ArrayList<>();

        Type listType = new TypeToken<ArrayList<GrupoES>>() {
        }.getType();

        // Gson returns null when the stored JSON text is null, and the null check below then
        // leaves ItensChecklist empty.
        ArrayList<GrupoES> listaGrupos = gson.fromJson(vistoria.getGrupos(), listType);

        int simplificadaId = TipoVistoriaEnum.VISTORIA_SIMPLIFICADA.getValue(); //constante para TipoVistoria
        if (listaGrupos != null) {
            for (GrupoES grupo : listaGrupos) {

                // For simplified inspections the loop stops at the first group whose DETRAN code
                // is 6 or 7, so that group and every group after it are skipped, not only those
                // two codes.
                if (vistoria.getTipoVistoria().equals(simplificadaId) && (grupo.getCodGrupoDETRAN() == 6 || grupo.getCodGrupoDETRAN() == 7)) {
                    break;
                }

                for (SubGrupoES subgrupo : grupo.getSubGrupos()) {

                    for (ItemES item : subgrupo.getItens()) {

                        // Only marked items are collected, in group, subgroup and item order.
                        if (item.isMarcado()) {
                            this.ItensChecklist.add(item);
                        }

                    }

                }
            }
        }
    }

    public Integer Codigo;

    public Integer CodInspecaoMovelUGC;

    public String Placa;

    public String Chassi;

    public String OrdemServico;

    public String RENAVAM;

    public Integer CodPatioVistoriaMovel;

    public Integer CodInstituicaoVistoriaMovel;

    public Integer CodTipoInspecaoMovel;

    public Integer CodConsultaVeiculo;

    public Integer CodTipoPatioVistoria;

    public Integer StatusReconhecimentoFacial;

    /**
     * The private fields here have no accessors in this class, so outside code reads them only
     * through reflection, for example Gson, which works on fields directly.
     */
    private Integer FormaEnvio;

    public boolean EhReenvioCompleto;

    private Integer CodEmpresaDispositivo;

    /**
     * Null whenever the record's modality code is 100 or less.
     */
    public Integer CodConfiguracaoModalidadeMovel;

    /**
     * Holds the date as converted by DataHelper from the dd/MM/yyyy HH:mm:ss text, not a Date
     * object.
     */
    public String DataInicio;

    public String DataFim;

    public Integer MotivoCorrecaoPlaca;

    public String Latitude;

    public String Longitude;

    private String LoginUsuario;

    private String FaceInicioVistoria;

    private String FaceFimVistoria;

    private String BiometriaFimVistoria;

    private String ImagemOCR;

    private String PlacaOCR;

    public Integer CodInspecaoReutilizada;

    public Integer CodEmpresa;

    public Integer QuantidadeEixos;

    public List<FotoModel> Fotos;

    public List<ItemES> ItensChecklist;

}
