/*
 * Reads and writes an inspection's XML files through the XmlPull API: a data file for one Vistoria
 * and its photos, a checklist of groups, subgroups and items, and a list of photo categories. The
 * checklist exists per inspection or as a template in the BranoVia folder. Each writer builds the
 * whole document in a StringWriter and opens the output file only after endDocument, so a
 * serialization failure leaves any existing file untouched. The checklist written by
 * writeXMLCheckListES with a Vistoria is the file getGruposVistoriasES and getGruposES read back.
 * The public readers print failures and return null or an empty list instead of throwing.
 */
package br.welvanix.branovia.es.util;

import android.content.Context;
import android.util.Xml;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.enumerators.CategoriaInspecaoMovelFotoEnum;
import br.welvanix.branovia.es.enumerators.TipoVistoriaEnum;
import br.welvanix.branovia.es.model.CategoriaFoto;
import br.welvanix.branovia.es.model.GrupoES;
import br.welvanix.branovia.es.model.ItemES;
import br.welvanix.branovia.es.model.SubGrupoES;
import br.welvanix.branovia.es.persistence.DAOInstituicao;
import br.branovia.db.Foto;
import br.branovia.db.Vistoria;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class XMLHandler {

    static final String TAG = "XMLHandler";

    /**
     * Grava o arquivo XML com os dados da vistoria na pasta da vistoria.
     *
     * @return sempre TRUE; erros de escrita lancam Exception
     * @throws Exception
     */
    public static boolean writeXMLDadosVistoria(ApplicationContext app, Vistoria vistoria,
                                                List<CategoriaFoto> fotos,
                                                String xmlFileName, Context gContext) throws Exception {
        try {

            // Dates are formatted day first with this pattern and then passed through
            // DataHelper.PtBRToUsUS before being written.
            SimpleDateFormat sdfDataHora = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

            // Creates the inspection folder when needed; the boolean result is ignored, so a
            // failed creation only shows up when the file is opened at the end.
            new File(GetPath.getVistoriaPath(vistoria, app)).mkdirs();

            File file = new File(GetPath.getVistoriaPath(vistoria, app) + xmlFileName);
            XmlSerializer serializer = Xml.newSerializer();

            StringWriter writer = new StringWriter();
            serializer.setFeature(
                    "http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);

            // Child elements are written in the fixed order below, and every one of them is always
            // present, even when its value is empty.
            serializer.startTag(null, "vistoria");
            {
                serializer.startTag(null, "id");
                {
                    // String concatenation writes a null id as the text "null" instead of failing.
                    serializer.text("" + vistoria.getId());
                }
                serializer.endTag(null, "id");

                //Tipo de vistoria
                serializer.startTag(null, "tipoVistoria");
                {
                    // Linear search over the TipoVistoriaEnum constants for the one whose value
                    // equals the stored type. With no match, the element is written empty and
                    // without an id attribute. A null stored type throws NullPointerException,
                    // which the last catch turns into the generic XML error.
                    for (TipoVistoriaEnum tipo : TipoVistoriaEnum.values()) {
                        if (tipo.getValue() == vistoria.getTipoVistoria().intValue()) {
                            serializer.attribute(null, "id", "" + tipo.getValue());
                            serializer.text("" + tipo.toString());
                            break;
                        }
                    }
                }
                serializer.endTag(null, "tipoVistoria");

                //Forma de envio
                serializer.startTag(null, "forma_envio");
                {
                    // Unlike patio, tipoPatio and codConsulta further down, this code and the next
                    // two (motivo_correcao_placa, empresa_dispositivo) get no default: a null
                    // value throws and the whole file is abandoned.
                    int formaEnvio = vistoria.getFormaEnvio().intValue();
                    serializer.text(Integer.toString(formaEnvio));
                }
                serializer.endTag(null, "forma_envio");

                //Motivo para correcao de placa
                serializer.startTag(null, "motivo_correcao_placa");
                {
                    int motivoCorrecao = vistoria.getMotivoCorrecao().intValue();
                    serializer.text(Integer.toString(motivoCorrecao));
                }
                serializer.endTag(null, "motivo_correcao_placa");

                //Empresa do dispositivo
                serializer.startTag(null, "empresa_dispositivo");
                {
                    int codEmpresa = vistoria.getEmpresaDispositivo().intValue();
                    serializer.text(Integer.toString(codEmpresa));
                }
                serializer.endTag(null, "empresa_dispositivo");

                serializer.startTag(null, "placa");
                {
                    // The OCR result is concatenated, so a null value is written as "null", while
                    // a null plate becomes empty text.
                    serializer.attribute(null, "resultado_ocr",
                            "" + vistoria.getPlacaOCR());
                    serializer.text(vistoria.getPlaca() == null ? "" : vistoria.getPlaca());
                }
                serializer.endTag(null, "placa");

                serializer.startTag(null, "chassi");
                {
                    // Null chassi, OS and renavam become empty text rather than failing.
                    String chassi = vistoria.getChassi();
                    if (chassi == null)
                        chassi = "";
                    serializer.text(chassi);
                }
                serializer.endTag(null, "chassi");

                serializer.startTag(null, "ordemServico");
                {
                    String os = vistoria.getOS();
                    if (os == null)
                        os = "";
                    serializer.text(os);
                }
                serializer.endTag(null, "ordemServico");

                serializer.startTag(null, "renavam");
                {
                    String renavam = vistoria.getRenavam();
                    if (renavam == null)
                        renavam = "";
                    serializer.text(renavam);
                }
                serializer.endTag(null, "renavam");

                List<Foto> fotosDaVistoria = vistoria.getFotos();

                // An empty hash element is always written.
                serializer.startTag(null, "hash");
                serializer.endTag(null, "hash");

                serializer.startTag(null, "fotosVistoria");
                // A null photo list still yields an empty fotosVistoria element.
                if(fotosDaVistoria != null) {
                    for (Foto foto : fotosDaVistoria) {
                            // Photos whose hash is the empty string are left out of the file
                            // entirely.
                            if (!foto.getHash().equals("")) {
                                serializer.startTag(null, "foto");
                                serializer.attribute(null, "id", "" + foto.getId());
                                serializer.attribute(null, "hash_arquivo", foto.getHash());

                                // Videos get an empty caminho. Every other photo gets the file
                                // name from GetPath.getFotoFilename, and the edited copy below
                                // reuses that same name with the prefix "cropped_".
                                if (foto.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.VIDEO.getValue()) {
                                    serializer.attribute(null, "caminho", "");
                                } else {
                                    serializer.attribute(null, "caminho", GetPath.getFotoFilename(vistoria, foto));
                                }

                                if (foto.getInformacaoAdicional() != null) {
                                    serializer.attribute(null, "informacaoAdicional", foto.getInformacaoAdicional());
                                }

                                if (foto.getFotoEditada() != null) {
                                    serializer.attribute(null, "caminho_imagem_editada", "cropped_" + GetPath.getFotoFilename(vistoria, foto));
                                }


                                // Position is written as latitude;longitude, e.g. -23.5;-46.6, the
                                // same form as the inspection's own posicao element.
                                serializer.attribute(null, "posicao", foto.getLatitude() + ";" + foto.getLongitude());
                                serializer.startTag(null, "categoriaFoto");
                                {
                                    serializer.attribute(null, "id", "" + foto.getCodCategoria());

                                    // Looks up the description and obrigatorio value in the
                                    // categories passed by the caller, stopping at the first id
                                    // match. A photo whose category is missing from that list gets
                                    // only the id attribute. A null fotos list throws as soon as
                                    // one photo is written.
                                    for (CategoriaFoto cat : fotos) {
                                        if (foto.getCodCategoria() == cat.getId()) {
                                            serializer.attribute(null, "descricao", "" + cat.getDescricao());
                                            serializer.attribute(null, "obrigatorio", "" + cat.getObrigatorios());
                                            break;
                                        }
                                    }
                                }
                                serializer.endTag(null, "categoriaFoto");
                                serializer.endTag(null, "foto");
                            }
                        }

                }
                serializer.endTag(null, "fotosVistoria");

                serializer.startTag(null, "idFotosReconhecimento");
                {
                    // A missing id list is written as "[]", the same bracketed form that
                    // gerarFaces strips when it builds a MovelFace.
                    String ids = vistoria.getIdsReconhecimentoFacial();
                    if(ids == null){
                       ids = "[]";
                    }
                    serializer.text(ids);
                }
                serializer.endTag(null, "idFotosReconhecimento");

                serializer.startTag(null, "statusReconhecimentoFacial");
                {
                    // A null recognition status is written as "0".
                    String status = vistoria.getStatusReconhecimentoFacial() == null ? "0" : vistoria.getStatusReconhecimentoFacial() + "";
                    serializer.text(status);
                }
                serializer.endTag(null, "statusReconhecimentoFacial");

                serializer.startTag(null, "dataInicio");
                {
                    // A null start or end date makes format throw; the catch below rethrows it as
                    // the XML error.
                    serializer.text("" + DataHelper.PtBRToUsUS((sdfDataHora.format(vistoria.getDataInicio()))));
                }
                serializer.endTag(null, "dataInicio");

                serializer.startTag(null, "dataFim");
                {
                    serializer.text("" + DataHelper.PtBRToUsUS((sdfDataHora.format(vistoria.getDataFim()))));
                }
                serializer.endTag(null, "dataFim");

                serializer.startTag(null, "posicao");
                {
                    serializer.text(vistoria.getLatitude() + ";" + vistoria.getLongitude());
                }
                serializer.endTag(null, "posicao");

                serializer.startTag(null, "usuario");
                {
                    serializer.text(vistoria.getLoginUsuario());
                }
                serializer.endTag(null, "usuario");

                serializer.startTag(null, "empresa");
                {
                    // If the company code getter returns null, concatenation writes "null".
                    serializer.text("" + vistoria.getCodEmpresa());
                }
                serializer.endTag(null, "empresa");

                // Null patio, patio type, institution and vehicle query codes are all written as 0
                // instead of failing.
                int codPatio = vistoria.getCodLocalAutorizado() == null ? 0 : vistoria.getCodLocalAutorizado().intValue();

                serializer.startTag(null, "patio");
                {
                    serializer.text("" + codPatio);
                }
                serializer.endTag(null, "patio");

                int tipoPatioMovel = vistoria.getTipoPatioVistoriaMovel() == null ? 0 : vistoria.getTipoPatioVistoriaMovel().intValue();

                serializer.startTag(null, "tipoPatio");
                {
                    serializer.text("" + tipoPatioMovel);
                }
                serializer.endTag(null, "tipoPatio");

                // The 0 default also becomes the code used for the CNPJ lookup below.
                int codigoInstituicao = vistoria.getCodInstituicao() != null ? vistoria.getCodInstituicao() : 0;

                serializer.startTag(null, "instituicao");
                {
                    serializer.startTag(null, "codigoinstituicao");
                    serializer.text("" + codigoInstituicao);
                    serializer.endTag(null, "codigoinstituicao");

                    serializer.startTag(null, "cnpjinstituicao");
                    // The CNPJ comes from the DAOInstituicao instance obtained with gContext;
                    // concatenation writes a null result as "null".
                    serializer.text("" + DAOInstituicao.getInstace(gContext).buscarInstituicaoCNPJ(codigoInstituicao));
                    serializer.endTag(null, "cnpjinstituicao");

                }
                serializer.endTag(null, "instituicao");

                serializer.startTag(null, "tipoVeiculo");
                {
                    serializer.text("" + vistoria.getTipoVeiculo());
                }
                serializer.endTag(null, "tipoVeiculo");

                int codConsulta = vistoria.getCodConsultaVeiculo() == null ? 0 : vistoria.getCodConsultaVeiculo().intValue();

                serializer.startTag(null, "codConsulta");
                {
                    serializer.text("" + codConsulta);
                }
                serializer.endTag(null, "codConsulta");

            }
            serializer.endTag(null, "vistoria");
            serializer.endDocument();
            serializer.flush();
            // The file is opened only now, after the document is complete, so serialization errors
            // never create or truncate it.
            FileOutputStream fileos = new FileOutputStream(file);
            try {
                fileos.write(writer.toString().getBytes());
            } finally {
                fileos.close();
            }

            return true;
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
            throw new Exception("Erro ao escrever dados de fotos em XML.");
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception("Erro ao escrever dados de fotos em XML.");
        }
    }

    /**
     * Parses a photo category list from the stream. Returns null after printing the error when
     * parser creation, a missing attribute or a non-numeric value fails. The stream is left open
     * for the caller to close.
     */
    public static List<CategoriaFoto> readXMLCategoriasFoto(InputStream is) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            // With namespace processing off, getName returns the raw tag name, so a prefixed tag
            // such as x:item would not match "item".
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect it from the XML declaration or the stream
            // itself.
            xpp.setInput(is, null);
            return parseXMLCategoriasFoto(xpp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Builds one CategoriaFoto per item element and appends it at the item's end tag. All other
     * elements are ignored, so the root name and any nesting do not matter. Example: item with
     * id="3" order="1" quantidadeAmostras="2" categoria="Frente" obrigatorio="1" yields id 3,
     * ordem 1, two samples, descricao Frente and obrigatorios 1. A file with no items gives an
     * empty list.
     */
    private static List<CategoriaFoto> parseXMLCategoriasFoto(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<CategoriaFoto> categorias = new ArrayList<CategoriaFoto>();
        CategoriaFoto categoria = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equalsIgnoreCase("item")) {
                        categoria = new CategoriaFoto();
                        // Each of these attributes is required: a missing one makes toString throw
                        // NullPointerException and a non-integer value makes parseInt throw
                        // NumberFormatException. Both end in null from readXMLCategoriasFoto.
                        int id = Integer.parseInt(parser.getAttributeValue(null, "id").toString());
                        int order = Integer.parseInt(parser.getAttributeValue(null, "order").toString());
                        int qtdeAmostras = Integer.parseInt(parser.getAttributeValue(null, "quantidadeAmostras").toString());
                        categoria.setId(id);
                        categoria.setOrdem(order);
                        categoria.setQuantidadeAmostras(qtdeAmostras);
                        categoria.setDescricao(parser.getAttributeValue(null, "categoria").toString());

                        int itemObrigatorios = Integer.parseInt(parser.getAttributeValue(null, "obrigatorio").toString());
                        categoria.setObrigatorios(itemObrigatorios);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    if (name.equalsIgnoreCase("item")) {
                        categorias.add(categoria);
                    }
                    break;
            }
            eventType = parser.next();
        }
        return categorias;
    }

    /**
     * Reads the category file from the BranoVia folder. The empty list at the end comes back only
     * when opening or closing the file fails. A parse failure makes readXMLCategoriasFoto return
     * null, which is passed on as is.
     */
    public static List<CategoriaFoto> getCategoriasFoto(ApplicationContext app, String xmlCategoriasFotoFileName) {
        try {
            InputStream is = new FileInputStream(new File(GetPath.getBranoViaPath(app) + xmlCategoriasFotoFileName));
            try {
                return readXMLCategoriasFoto(is);
            } finally {
                is.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return new ArrayList<CategoriaFoto>();
    }

    /**
     * Writes the inspection's checklist into its folder under the name from
     * GetPath.getNomeArquivoChecklistVistoria, in the grupo, subGrupo, item nesting that
     * parseXMLGruposES reads back. IllegalArgumentException, IllegalStateException and IOException
     * are rethrown as a generic Exception. Any other exception, such as a NullPointerException
     * from a null code in toString, is printed and the method still returns true.
     */
    public static boolean writeXMLCheckListES(ApplicationContext app, List<GrupoES> grupoES, Vistoria vist) throws Exception {
        try {

            // salva arquivo
            new File(GetPath.getVistoriaPath(vist, app)).mkdirs();

            File file = new File(GetPath.getVistoriaPath(vist, app) + GetPath.getNomeArquivoChecklistVistoria(vist));
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);

            serializer.startTag(null, "checklist");
            {
                // grupos
                for (GrupoES grupo : grupoES) {
                    serializer.startTag(null, "grupo");
                    {
                        // Every Integer code is written through toString, so each group, subgroup
                        // and item code must be non-null.
                        serializer.attribute(null, "codGrupo", grupo.getCodGrupo().toString());
                        serializer.attribute(null, "codGrupoDETRAN",
                                grupo.getCodGrupoDETRAN().toString());
                        serializer.attribute(null, "codChecklist", grupo.getCodChecklist().toString());
                        serializer.attribute(null, "descricaoGrupo", grupo.getDescricaoGrupo());

                        // subgrupos
                        for (SubGrupoES subGrupo : grupo.getSubGrupos()) {
                            serializer.startTag(null, "subGrupo");
                            {
                                serializer.attribute(null, "codSubGrupo", subGrupo.getCodSubGrupo().toString());
                                serializer.attribute(null, "codSubGrupoDETRAN",
                                        subGrupo.getCodSubGrupoDETRAN().toString());
                                serializer.attribute(null, "descricaoSubGrupo",
                                        subGrupo.getDescricaoSubGrupo());

                                for (ItemES item : subGrupo.getItens()) {
                                    serializer.startTag(null, "item");
                                    {
                                        serializer.attribute(null, "codItem", item.getCodItem().toString());
                                        serializer.attribute(null, "codItemDETRAN",
                                                item.getCodItemDETRAN().toString());
                                        serializer.attribute(null, "descricaoItem", item.getDescricaoItem());
                                        serializer.attribute(null, "versao", item.getVersao().toString());
                                        serializer.attribute(null, "codSubgrupo", item.getCodSubgrupo().toString());
                                        serializer.attribute(null, "situacao", item.getSituacao().toString());
                                        // Every item is written with an explicit "true" or
                                        // "false". The overload that writes to the BranoVia
                                        // folder writes this attribute only for one item per
                                        // subgroup.
                                        serializer.attribute(null, "marcado", "" + item.isMarcado());
                                    }
                                    serializer.endTag(null, "item");
                                }
                            }
                            serializer.endTag(null, "subGrupo");
                        }
                    }
                    serializer.endTag(null, "grupo");
                }
            }

            serializer.endTag(null, "checklist");
            serializer.endDocument();
            serializer.flush();
            // As in writeXMLDadosVistoria, the file is opened only after the document is complete,
            // and it is closed in finally.
            FileOutputStream fileos = new FileOutputStream(file);
            try {
                fileos.write(writer.toString().getBytes());
            } finally {
                fileos.close();
            }

        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
            throw new Exception("Erro ao escrever dados de checklist em XML.");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }

    /**
     * <?xml version="1.0" encoding="utf-8" standalone="yes"?>
     * <grupo codGrupo="10" codGrupoDETRAN="20" codChecklist="30" descricaoGrupo="Pneu">
     * <subGrupo codSubGrupo="40" codSubGrupoDETRAN="50" descricaoSubGrupo="Dianteiro Esquerdo">
     * <item codItem="60" codItemDETRAN="70" descricaoItem="Sulco acima de 1 mm" versao="3" codSubgrupo="40" situacao="1" marcado="false"></item>
     * <item codItem="61" codItemDETRAN="71" descricaoItem="Trincas" versao="3" codSubgrupo="40" situacao="1" marcado="false"></item>
     * <item codItem="62" codItemDETRAN="72" descricaoItem="Deformacao" versao="3" codSubgrupo="40" situacao="1" marcado="false"></item>
     * <item codItem="63" codItemDETRAN="73" descricaoItem="Pneu careca" versao="3" codSubgrupo="40" situacao="1" marcado="false"></item>
     * <item codItem="64" codItemDETRAN="74" descricaoItem="Falta lado direito" versao="3" codSubgrupo="40" situacao="1" marcado="false"></item></subGrupo>
     * <subGrupo codSubGrupo="41" codSubGrupoDETRAN="51" descricaoSubGrupo="Traseiro Direito">
     * <item codItem="65" codItemDETRAN="75" descricaoItem="Sulco acima de 1 mm" versao="3" codSubgrupo="41" situacao="1" marcado="false"></item>
     * <item codItem="66" codItemDETRAN="76" descricaoItem="Trincas" versao="3" codSubgrupo="41" situacao="1" marcado="false"></item>
     * <item codItem="67" codItemDETRAN="77" descricaoItem="Deformacao" versao="3" codSubgrupo="41" situacao="1" marcado="false"></item>
     * <item codItem="68" codItemDETRAN="78" descricaoItem="Pneu careca" versao="3" codSubgrupo="41" situacao="1" marcado="false"></item>
     * <item codItem="69" codItemDETRAN="79" descricaoItem="Falta lado direito" versao="3" codSubgrupo="41" situacao="1" marcado="false"></item></subGrupo></grupo>
     *
     * @throws IOException
     * @throws XmlPullParserException
     */
    private static ArrayList<GrupoES> parseXMLGruposES(XmlPullParser parser)
            throws XmlPullParserException, IOException {

        // Stays null until the START_DOCUMENT event, which is the parser's current event right
        // after setInput, so the list exists before any element is seen.
        ArrayList<GrupoES> grupoES = null;
        GrupoES grupoEntity = null;
        SubGrupoES subGrupoEntity = null;

        // Walks the pull events as a small state machine. A grupo start tag opens grupoEntity and
        // a subGrupo start tag opens subGrupoEntity. Each item is added to the current subgroup at
        // once, while a subgroup joins its group, and a group joins the list, only at their end
        // tags. Other tags, such as the checklist root, are ignored. Tracing the example above
        // gives one GrupoES holding two SubGrupoES of five items each.
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {

            String name;

            switch (eventType) {

                case XmlPullParser.START_DOCUMENT:

                    grupoES = new ArrayList<GrupoES>();
                    break;

                case XmlPullParser.START_TAG:

                    name = parser.getName();
                    // Tag names are compared ignoring case, so SUBGRUPO or subgrupo also match.
                    if (name.equalsIgnoreCase("grupo")) {

                        grupoEntity = new GrupoES();
                        grupoEntity.setCodGrupo(Integer.parseInt(parser.getAttributeValue(
                                null, "codGrupo")));
                        grupoEntity
                                .setCodGrupoDETRAN(Integer.parseInt(parser.getAttributeValue(
                                        null, "codGrupoDETRAN")));
                        grupoEntity
                                .setCodChecklist(Integer.parseInt(parser.getAttributeValue(
                                        null, "codChecklist")));
                        grupoEntity.setDescricaoGrupo(parser.getAttributeValue(null,
                                "descricaoGrupo"));
                    }

                    else if (name.equalsIgnoreCase("subGrupo")) {

                        subGrupoEntity = new SubGrupoES();

                        subGrupoEntity.setCodSubGrupo(Integer.parseInt(parser
                                .getAttributeValue(null, "codSubGrupo")));
                        subGrupoEntity.setCodSubGrupoDETRAN(Integer
                                .parseInt(parser.getAttributeValue(null,
                                        "codSubGrupoDETRAN")));
                        subGrupoEntity.setDescricaoSubGrupo(parser
                                .getAttributeValue(null, "descricaoSubGrupo"));
                    }

                    else if (name.equalsIgnoreCase("item")) {

                        // An item outside any subGrupo finds subGrupoEntity null and throws, which
                        // readXMLGruposES turns into null. Each numeric attribute must be present
                        // and an integer, or parseInt throws.
                        ItemES itensEntity = new ItemES();
                        itensEntity.setCodItem(Integer.parseInt(parser.getAttributeValue(
                                null, "codItem")));
                        itensEntity.setCodItemDETRAN(Integer.parseInt(parser
                                .getAttributeValue(null, "codItemDETRAN")));
                        itensEntity.setDescricaoItem(parser.getAttributeValue(null,
                                "descricaoItem"));
                        itensEntity.setVersao(Integer.parseInt(parser
                                .getAttributeValue(null, "versao")));
                        itensEntity.setCodSubgrupo(Integer.parseInt(parser
                                .getAttributeValue(null, "codSubgrupo")));
                        itensEntity.setSituacao(Integer.parseInt(parser
                                .getAttributeValue(null, "situacao")));
                        // Boolean.parseBoolean gives true only for "true", ignoring case. A
                        // missing marcado attribute therefore reads as false; the template
                        // overload omits it for all but one item per subgroup.
                        itensEntity.setMarcado(Boolean.parseBoolean(parser.getAttributeValue(null,
                                "marcado")));

                        subGrupoEntity.add(itensEntity);
                    }

                    break;

                case XmlPullParser.END_TAG:

                    name = parser.getName();
                    if (name.equalsIgnoreCase("grupo")) {
                        grupoES.add(grupoEntity);
                    } else if (name.equalsIgnoreCase("subGrupo")) {
                        // A subGrupo end tag outside any grupo finds grupoEntity null and throws,
                        // ending in null from readXMLGruposES.
                        grupoEntity.add(subGrupoEntity);
                    }
                    break;
            }
            eventType = parser.next();
        }

        return grupoES;
    }

    /**
     * Returns null, not an empty list, when parsing fails; the stream is not closed here.
     */
    public static ArrayList<GrupoES> readXMLGruposES(InputStream is) {

        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();

            // Desativa o processamento de namespaces
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xpp.setInput(is, null);
            return parseXMLGruposES(xpp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static ArrayList<GrupoES> getGruposVistoriasES(ApplicationContext app, Vistoria vist,
                                                          String fileName) {
        try {
            // verificar arquivo na pasta de vistorias
            String path = GetPath.getVistoriaPath(vist, app);

            // Unlike getGruposES, a missing per-inspection checklist gives an empty list here,
            // with no fallback to the template.
            File file = new File(path + GetPath.getNomeArquivoChecklistVistoria(vist));

            if (!file.exists()) {
                return new ArrayList<GrupoES>();
            }

            InputStream is = new FileInputStream(file);
            try {
                // A parse failure makes readXMLGruposES return null, which is returned as is; the
                // empty list at the end only covers open and close errors.
                return readXMLGruposES(is);
            } finally {
                is.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return new ArrayList<GrupoES>();
    }

    public static ArrayList<GrupoES> getGruposES(ApplicationContext app, Vistoria vist, String fileName) {
        try {
            // verificar arquivo na pasta de vistorias
            File file;
            String path = GetPath.getVistoriaPath(vist, app);

            file = new File(path + GetPath.getNomeArquivoChecklistVistoria(vist));

            // Falls back to the template TabelaCheckList.xml in the BranoVia folder when this
            // vistoria has no checklist of its own.
            if (!file.exists()) {
                // verificar arquivo na pasta de branoVia
                path = GetPath.getBranoViaPath(app);
                // If the template is missing too, FileInputStream throws FileNotFoundException,
                // which is printed and ends in the empty list.
                file = new File(path + "TabelaCheckList.xml");
            }

            InputStream is = new FileInputStream(file);
            try {
                // As in getGruposVistoriasES, a parse failure returns null rather than the empty
                // list.
                return readXMLGruposES(is);
            } finally {
                is.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return new ArrayList<GrupoES>();
    }

    /**
     * Grava a tabela de checklist na pasta do BranoVia, marcando apenas o
     * primeiro item com situacao 1 de cada subgrupo.
     */
    public static boolean writeXMLCheckListES(ApplicationContext app, List<GrupoES> grupoES, String tabelaChecklistNome) {
        // Every exception is printed and swallowed, and true is returned regardless. The BranoVia
        // folder is not created here, so it must already exist.
        try {

            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);

            serializer.startTag(null, "checklist");
            {

                // grupos
                for (GrupoES grupo : grupoES) {
                    // Group, subgroup and item attributes match those of the per-inspection
                    // writer, so both files parse the same way; only the marcado attribute
                    // differs.
                    serializer.startTag(null, "grupo");
                    {
                        serializer.attribute(null, "codGrupo", grupo.getCodGrupo().toString());
                        serializer.attribute(null, "codGrupoDETRAN", grupo.getCodGrupoDETRAN().toString());
                        serializer.attribute(null, "codChecklist", grupo.getCodChecklist().toString());
                        serializer.attribute(null, "descricaoGrupo", grupo.getDescricaoGrupo());

                        // subgrupos
                        for (SubGrupoES subGrupo : grupo.getSubGrupos()) {
                            serializer.startTag(null, "subGrupo");
                            {
                                serializer.attribute(null, "codSubGrupo", subGrupo.getCodSubGrupo().toString());
                                serializer.attribute(null, "codSubGrupoDETRAN", subGrupo.getCodSubGrupoDETRAN().toString());
                                serializer.attribute(null, "descricaoSubGrupo", subGrupo.getDescricaoSubGrupo());

                                // itens
                                int contMarcado = 0;
                                for (ItemES itens : subGrupo.getItens()) {
                                    serializer.startTag(null, "item");
                                    {
                                        serializer.attribute(null, "codItem", itens.getCodItem().toString());
                                        serializer.attribute(null, "codItemDETRAN", itens.getCodItemDETRAN().toString());
                                        serializer.attribute(null, "descricaoItem", itens.getDescricaoItem());
                                        serializer.attribute(null, "versao", itens.getVersao().toString());
                                        serializer.attribute(null, "codSubgrupo", itens.getCodSubgrupo().toString());
                                        serializer.attribute(null, "situacao", itens.getSituacao().toString());

                                        // The counter is reset for each subgroup, so at most one
                                        // item per subgroup gets marcado="true". Example: situacao
                                        // values 0, 1, 1 mark only the second item, and the other
                                        // two get no marcado attribute at all.
                                        if (itens.getSituacao().intValue() == 1 && contMarcado == 0) {
                                            contMarcado += 1;
                                            serializer.attribute(null, "marcado", "true");
                                        }
                                    }
                                    serializer.endTag(null, "item");
                                }
                            }
                            serializer.endTag(null, "subGrupo");
                        }
                    }
                    serializer.endTag(null, "grupo");
                }

            }

            serializer.endTag(null, "checklist");
            serializer.endDocument();
            serializer.flush();
            // Written to the BranoVia folder under the caller's name; getGruposES looks in this
            // folder only for the name TabelaCheckList.xml.
            File arquivo = new File(GetPath.getBranoViaPath(app) + tabelaChecklistNome);
            FileOutputStream fileos = new FileOutputStream(arquivo);
            fileos.write(writer.toString().getBytes());
            fileos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

}
