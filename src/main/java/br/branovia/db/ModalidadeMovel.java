/*
 * Holds one modality's settings, built either through the constructors or from a JSON array by
 * deserialize, which uses Gson with a custom adapter for Date values. Fotos, a list of
 * ModalidadeFoto, is not set by any constructor and arrives only through JSON or setFotos. getIcon
 * picks a drawable resource from Codigo, with Nome as a tie-breaker for one code.
 * getQuantidadeAberta passes Codigo to DAOVistoria and returns the size of the list it gets back.
 */
package br.branovia.db;

import android.content.Context;

import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.persistence.DAOVistoria;
import br.welvanix.branovia.es.util.NetDateTimeAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ModalidadeMovel {

	private Long id;
    
	private Integer Codigo;
	
	private String Nome;
	
	private Integer CodCheckList;
	
	private String NomeCheckList;
	
	private Boolean AvisaFaltaFilmagem;
	
	private Boolean BloqueioBlackList;
	
	private Integer TipoPatio;
	
	private String ValidacaoGeoPosicao;
	
	private Boolean ConsultaBase;
	
	private String FonteDadosConsulta;
	
	private String Instituicao;
	
	private Boolean ReconhecimentoFacialInicial;
	
	private Boolean ReconhecimentoFacialFinal;
	
	private Boolean ExibeChassi;
	
	private Boolean ExibeFilmagem;
	
	private Boolean Visivel;
	
	private Integer Ordem;
	
	private Integer TempoMaximo;
	
	/**
	 * No constructor sets this field. It stays null unless setFotos is called or the JSON passed
	 * to deserialize contains a "Fotos" array.
	 */
	private ArrayList<ModalidadeFoto> Fotos;

	/**
	 * Gson can create instances through this no-argument constructor during deserialize and then
	 * fill the fields by reflection.
	 */
	public ModalidadeMovel(){
		
	}
	
	public ModalidadeMovel(Long id){
		this.id = id;
	}
	
	/**
	 * This constructor sets every scalar field but leaves Fotos null.
	 */
	public ModalidadeMovel(Long id,Integer Codigo,String Nome,Integer CodCheckList,String NomeCheckList,
			Boolean AvisaFaltaFilmagem,Boolean BloqueioBlackList,Integer TipoPatio,String ValidacaoGeoPosicao,
			Boolean ConsultaBase,String FonteDadosConsulta,String Instituicao,Boolean ReconhecimentoFacialInicial,
			Boolean ReconhecimentoFacialFinal,Boolean ExibeChassi,Boolean ExibeFilmagem,Boolean Visivel,Integer Ordem,
			Integer TempoMaximo){
		
		this.id = id;
		this.Codigo = Codigo;
		this.Nome = Nome;
		this.CodCheckList = CodCheckList;
		this.NomeCheckList = NomeCheckList;
		this.AvisaFaltaFilmagem = AvisaFaltaFilmagem;
		this.BloqueioBlackList = BloqueioBlackList;
		this.TipoPatio = TipoPatio;
		this.ValidacaoGeoPosicao = ValidacaoGeoPosicao;
		this.ConsultaBase = ConsultaBase;
		this.FonteDadosConsulta = FonteDadosConsulta;
		this.Instituicao = Instituicao;
		this.ReconhecimentoFacialInicial = ReconhecimentoFacialInicial;
		this.ReconhecimentoFacialFinal = ReconhecimentoFacialFinal;
		this.ExibeChassi = ExibeChassi;
		this.ExibeFilmagem = ExibeFilmagem;
		this.Visivel = Visivel;
		this.Ordem = Ordem;
		this.TempoMaximo = TempoMaximo;
	}
	
	/**
	 * No naming policy is set, so JSON keys must match the Java field names exactly, such as
	 * "Codigo", "Nome" or "Fotos". Keys that do not match leave their fields null. Malformed JSON
	 * makes Gson throw a JsonSyntaxException.
	 */
	public static List<ModalidadeMovel> deserialize(String jsonStr) {

        Gson gson = null;
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new NetDateTimeAdapter());
        gson = builder.create();

        // The anonymous TypeToken subclass keeps the generic type List<ModalidadeMovel>, so Gson
        // builds ModalidadeMovel elements instead of generic maps.
        Type type = new TypeToken<List<ModalidadeMovel>>() {
        }.getType();
        return gson.fromJson(jsonStr, type);
	}
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getCodigo() {
		return Codigo;
	}

	public void setCodigo(Integer Codigo) {
		this.Codigo = Codigo;
	}

	public String getNome() {
		return Nome;
	}

	public void setNome(String Nome) {
		this.Nome = Nome;
	}

	public Integer getCodCheckList() {
		return CodCheckList;
	}

	public void setCodCheckList(Integer CodCheckList) {
		this.CodCheckList = CodCheckList;
	}

	public String getNomeCheckList() {
		return NomeCheckList;
	}

	public void setNomeCheckList(String NomeCheckList) {
		this.NomeCheckList = NomeCheckList;
	}

	public Boolean getAvisaFaltaFilmagem() {
		return AvisaFaltaFilmagem;
	}

	public void setAvisaFaltaFilmagem(Boolean AvisaFaltaFilmagem) {
		this.AvisaFaltaFilmagem = AvisaFaltaFilmagem;
	}

	public Boolean getBloqueioBlackList() {
		return BloqueioBlackList;
	}

	public void setBloqueioBlackList(Boolean BloqueioBlackList) {
		this.BloqueioBlackList = BloqueioBlackList;
	}

	public Integer getTipoPatio() {
		return TipoPatio;
	}

	public void setTipoPatio(Integer TipoPatio) {
		this.TipoPatio = TipoPatio;
	}

	public String getValidacaoGeoPosicao() {
		return ValidacaoGeoPosicao;
	}

	public void setValidacaoGeoPosicao(String ValidacaoGeoPosicao) {
		this.ValidacaoGeoPosicao = ValidacaoGeoPosicao;
	}

	public Boolean getConsultaBase() {
		return ConsultaBase;
	}

	public void setConsultaBase(Boolean ConsultaBase) {
		this.ConsultaBase = ConsultaBase;
	}

	public String getFonteDadosConsulta() {
		return FonteDadosConsulta;
	}

	public void setFonteDadosConsulta(String FonteDadosConsulta) {
		this.FonteDadosConsulta = FonteDadosConsulta;
	}

	public String getInstituicao() {
		return Instituicao;
	}

	public void setInstituicao(String Instituicao) {
		this.Instituicao = Instituicao;
	}

	public Boolean getReconhecimentoFacialInicial() {
		return ReconhecimentoFacialInicial;
	}

	public void setReconhecimentoFacialInicial(Boolean ReconhecimentoFacialInicial) {
		this.ReconhecimentoFacialInicial = ReconhecimentoFacialInicial;
	}

	public Boolean getReconhecimentoFacialFinal() {
		return ReconhecimentoFacialFinal;
	}

	public void setReconhecimentoFacialFinal(Boolean ReconhecimentoFacialFinal) {
		this.ReconhecimentoFacialFinal = ReconhecimentoFacialFinal;
	}

	public Boolean getExibeChassi() {
		return ExibeChassi;
	}

	public void setExibeChassi(Boolean ExibeChassi) {
		this.ExibeChassi = ExibeChassi;
	}

	public Boolean getExibeFilmagem() {
		return ExibeFilmagem;
	}

	public void setExibeFilmagem(Boolean ExibeFilmagem) {
		this.ExibeFilmagem = ExibeFilmagem;
	}

	public Boolean getVisivel() {
		return Visivel;
	}

	public void setVisivel(Boolean Visivel) {
		this.Visivel = Visivel;
	}

	public Integer getOrdem() {
		return Ordem;
	}

	public void setOrdem(Integer Ordem) {
		this.Ordem = Ordem;
	}

	public Integer getTempoMaximo() {
		return TempoMaximo;
	}

	public void setTempoMaximo(Integer TempoMaximo) {
		this.TempoMaximo = TempoMaximo;
	}

	/**
	 * This returns the stored list itself, not a copy, so changes a caller makes to it are visible
	 * through this object.
	 */
	public ArrayList<ModalidadeFoto> getFotos() {
		return Fotos;
	}

	public void setFotos(ArrayList<ModalidadeFoto> fotos) {
		Fotos = fotos;
	}
	
	public int getIcon() {
		int icon;
		// Switching on the Integer unboxes it, so a null Codigo throws NullPointerException. Codes
		// with no case, such as 15 or 20, fall to the default icon.
		switch (this.getCodigo()) {
		case 1:
			icon = R.drawable.ico_lista_vistorias;
			break;
		case 2:
			icon = R.drawable.ico_lista_revenda;
			break;
		case 3:
			icon = R.drawable.ico_lista_mera;
			break;
		case 4:
			icon = R.drawable.ico_lista_mera_sem_motor;
			break;
		case 5:
			icon = R.drawable.ico_lista_seguradora;
			break;
		case 6:
			icon = R.drawable.ico_lista_financeira;
			break;
		case 7:
			icon = R.drawable.ico_lista_patio_publico;
			break;
		case 8:
			icon = R.drawable.ico_lista_veiculos_pesados;
			break;
		case 9:
			icon = R.drawable.ico_lista_cidade_sem_ecv;
			break;
		case 10:
			icon = R.drawable.ico_vistoria_pesado_4a9;
			break;
		case 11:
			icon = R.drawable.ico_autorizacao_detran;
			break;
		case 12:
			icon = R.drawable.ico_lista_treinamento;
			break;
		case 13:
			icon = R.drawable.ico_processo_administrativo;
			break;
		case 14:
			icon = R.drawable.ico_preparacao_leilao;
			break;
		case 16:
			icon = R.drawable.ico_delivery;
			break;
		case 17:
			icon = R.drawable.ico_simplificada;
			break;
		case 18:
			// Code 18 is the only case that also checks Nome. A name such as "Vistoria
			// Simplificada" lowercases to text containing "simplificada" and selects
			// ico_simplificada, while any other name selects ico_lista_revenda. A null Nome throws
			// NullPointerException here.
			if(this.getNome().toLowerCase().contains("simplificada")) {
				icon = R.drawable.ico_simplificada;
			} else {
				icon = R.drawable.ico_lista_revenda;
			}
			break;
		case 19:
			icon = R.drawable.ico_lista_revenda;
			break;

		default:
			icon = R.drawable.icon_vistoria_customizada;
			break;
		}
		return icon;
	}
	
	public int getQuantidadeAberta(Context context) {
		 // This runs a new lookup on every call and nothing is cached on this object. Codigo is
		 // passed as it is, including when it is null.
		 List<?> vistorias = DAOVistoria.getInstace(context).buscarVistoriasPendentes(
						 this.Codigo);
        return vistorias.size();
	}
}
