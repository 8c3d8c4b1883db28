/*
 * Builds the stock entries/exits report. listaDados fills in a missing period and asks
 * AcertoEstoqueBO for the matching adjustments. montaDataSource turns each adjustment into one or
 * more Movimentos rows and wraps them in a Jasper bean data source with header parameters. An
 * adjustment without serials becomes one row with its full quantity; an adjustment with serials
 * becomes one row per serial with quantity 1.0. The BOs are injected through setters, and their
 * getters throw ConfigurationException when unset, so missing wiring fails on the first report
 * call.
 */
package com.ats.estoque.service.relatorio.impl;

import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.AcertoEstoqueBO;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.filtro.RelatorioEntradasSaidasFilter;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.estoque.service.relatorio.RelatorioEntradasSaidasService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Regras de negócio para o gerenciamento dos relatórios de entradas/saidas.
 */
public class RelatorioEntradasSaidasServiceImpl 
    							extends AbstractCollectionSimplesRelatorioService<RelatorioEntradasSaidasFilter, AcertoEstoque> 
    							implements RelatorioEntradasSaidasService {

	/**
	 * Source of the filtered adjustments; read only through getAcertoEstoqueBO, which rejects an
	 * unset value.
	 */
	private AcertoEstoqueBO<AcertoEstoque, DocumentoAcertoEstoque> acertoEstoqueBO;
	/**
	 * Used once per report row in criaMovimento to resolve the grade description of the
	 * adjustment.
	 */
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	/**
	 * Supplies the current filial whose name fills the titleMiddle header; unlike the BO getters,
	 * getAcessoService returns the field without a null check.
	 */
	private AcessoService<Permissao> acessoService;
	
	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
    /**
     * Método para montar a lista de acerto de estoque através dos parâmetro de filtragem informados no filtro do formulário.
     * 
     * @param filtro filtro do formulário que contêm os parâmetros de filtragem.
     * @return coleção de acerto estoque a ser exibida no relatório.
     * 
     * @see AcertoEstoqueBO#buscaAcertoEstoqueFiltrados(RelatorioEntradasSaidasFilter)
     */
    @Override
	protected Collection<AcertoEstoque> listaDados(Relatorio rel, RelatorioEntradasSaidasFilter filtro) {
    	// If either end of the period is missing, the whole period is replaced by
    	// PeriodoUtil.mes(). The caller's filter object is changed in place, so montaDataSource
    	// and the caller see the new period afterwards.
    	if (filtro.getPeriodo().getDataInicio() == null || filtro.getPeriodo().getDataFinal() == null) {
    		filtro.setPeriodo(PeriodoUtil.mes());
    	}
		
    	// The BO does all the filtering; an empty result is passed back as is and only rejected
    	// later by montaDataSource.
    	Collection<AcertoEstoque> listaMovimentos = getAcertoEstoqueBO().buscaAcertoEstoqueFiltrados(filtro);
    	
		return listaMovimentos;
	}
	
	/**
	 * Método de montagem do relatório de entradas saidas de produtos.
	 * Recupera a lista através do método listaDados do próprio relatório.
	 * Carrega a lista com os dados recuperados no formato apropriado e 
	 * os parâmetros necessários para o mesmo.
	 * Após tudo isso gera o relatório
	 *
	 * @param rel - relatório a ser gerado.
	 * @param filtro - filtro de pesquisa do relatório.
	 * 
	 * @return Objeto com o relatório gerado.
	 */
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioEntradasSaidasFilter filtro) {
		// listaDados may overwrite the filter's period, so every later read of filtro.getPeriodo()
		// in this method sees the adjusted dates.
		Collection<AcertoEstoque> listaDados = listaDados(rel, filtro);	
		Collection<Movimentos> MovRelacionados = new ArrayList<Movimentos>();
		
		//Processamento dos dados no formato apropriado para o relatório.
		for(AcertoEstoque acerto:listaDados){
			// collectionNotNull makes a null serial list behave like an empty one: the adjustment
			// becomes a single row with its own quantity and an empty serial.
			if(NullUtil.collectionNotNull(acerto.getSeriais()).isEmpty()){
				MovRelacionados.add(criaMovimento(acerto, filtro, acerto.getQuantidade(), ""));
			} else {
				// Serialised adjustments are split into one row per serial, each with quantity
				// 1.0. For example, an adjustment with three serials yields three rows of 1.0
				// instead of one row of 3; the adjustment's own quantity is not used here.
				for(AcertoEstoqueSerial serial:acerto.getSeriais()) {
					MovRelacionados.add(criaMovimento(acerto, filtro, 1.0, serial.getSerial().getSerial()));
				}
			}
		}
		
		String intervalo = new String("");
		
		if(filtro.getPeriodo().getDataInicio() != null || filtro.getPeriodo().getDataFinal() != null){
			if(filtro.getPeriodo().getDataInicio()!= null){
				intervalo = DateUtil.dataParaString(filtro.getPeriodo().getDataInicio());
			}else {
				intervalo = "  /  /    ";
			}
			
			if(filtro.getPeriodo().getDataFinal()!= null){
				intervalo = intervalo + " a " + DateUtil.dataParaString(filtro.getPeriodo().getDataFinal());
			}else {
				intervalo = intervalo + " a   /  /    .";
			}
		}
		
		// Rejects a start date later than the end date. The check runs after the query and row
		// building, so those steps still happen for a reversed period before the
		// ValidationException is thrown.
		if(filtro.getPeriodo().getDataInicio().after(filtro.getPeriodo().getDataFinal())) {
			throw new ValidationException("O periodo inicial e maior que o periodo final,insira um periodo valido.");
		}
		
		//Carregando o map do relatório com parâmetros adicionais.
		if(MovRelacionados.size() > 0) {
			// The header shows the period as "Período: start a end" and the current filial name;
			// empresa is always sent as an empty string.
			return new DadosRelatorioSimples( 
					new JRBeanCollectionDataSource(MovRelacionados), 
					new MapBuilder()
						.put("titleBottom","Período: " + DateUtil.dataParaString(filtro.getPeriodo().getDataInicio()) + " a " + DateUtil.dataParaString(filtro.getPeriodo().getDataFinal()))
						.put("empresa","")
						.put("titleMiddle","Filial: " + getAcessoService().getFilial().getNome())
						.getMap()
					);
		} else {
			throw new ValidationException("Não foram encontradas movimentações de entradas/saídas para a filtragem informada.");
		}
	}
	
	/*
	 * Método que retorna-rá um movimento padrão a ser exibido no relatório a partir de uma mesma movimentação.
	 * 
	 * Este método existe da necessidade de trabalharmos com movimentações que tenham mais de um número de série,
	 * Por isso o mesmo só copia todos os dados da movimentação para o movimento e coloca a quantidade de acordo com o número de seriais ou
	 * a quantidade informada pelo usuário. 
	 * 
	 * @see #montaDataSource(Relatorio, RelatorioEntradasSaidasFilter)
	 * 
	 * @param acerto
	 * @param filtro
	 * @param quantidade
	 * @param serial
	 * 
	 * @return Objeto com um movimento pré-montado. {@link Movimentos}. 
	 */
	private Movimentos criaMovimento(AcertoEstoque acerto, RelatorioEntradasSaidasFilter filtro, Double quantidade, String serial){
		// Copies the adjustment's own fields; only quantity and serial come from the caller, which
		// chooses them per row.
		Movimentos mov = new Movimentos();
		
		mov.setDocumento(acerto.getDocumento());
		mov.setDataAcerto(acerto.getDataAcerto());	
		mov.setItem(acerto.getItem());
		mov.setPrecoCusto(acerto.getPrecoCusto());
		mov.setQuantidade(quantidade);
		mov.setRelacionamentoGrade(acerto.getRelacionamentoGrade());
		mov.setTipoMovEstoque(acerto.getTipoMovEstoque());
		mov.setUsuario(acerto.getUsuario());

		// The grade description is looked up through the BO rather than copied, so each row,
		// including each serial row, triggers one lookup.
		mov.setDescGrade(getRelacionamentoGradeBO().getDescricao(acerto.getRelacionamentoGrade()));
		// Walks item, unit and nested unit objects; a null anywhere along that chain raises a
		// NullPointerException that aborts the whole report.
		mov.setDescUnid(acerto.getItem().getUnidade().getUnidade().getUnidade());
		// totProd comes from the filter, not from the adjustment, so every row carries the same
		// value.
		mov.setTotProd(filtro.getTotProduto());
		mov.setCodigoFilial(acerto.getFilial().getCodigoFilial());
		mov.setSerial(serial);
		
		return mov;
	}
	
	/**
	 * Classe que será utilizada para carregar os movimentos no relatório.
	 * É uma classe auxiliar que existe apenas para filtrar melhor o que deve ser informado
	 * no relatório conforme nossa regra. 
	 */
	public static class Movimentos {
		
		/**
		 * Flat bean read by the Jasper template through its getters; one instance is one printed
		 * line.
		 */
		private String documento;
		private Usuario usuario;
		private Item item;
		private RelacionamentoGrade relacionamentoGrade;
		private Date dataAcerto;
		private TipoMovEstoque tipoMovEstoque;
		/**
		 * Either the adjustment's quantity or 1.0 for a row that stands for a single serial.
		 */
		private Double quantidade;
		private Double precoCusto;
		private String descGrade;
		private String descUnid;
		private Boolean totProd;
		private String codigoFilial;
		/**
		 * Empty string for adjustments without serials; otherwise the one serial this row
		 * represents.
		 */
		private String serial;
		
		public String getDocumento() {
			return documento;
		}
		public void setDocumento(String documento) {
			this.documento = documento;
		}
		public Usuario getUsuario() {
			return usuario;
		}
		public void setUsuario(Usuario usuario) {
			this.usuario = usuario;
		}
		public Item getItem() {
			return item;
		}
		public void setItem(Item item) {
			this.item = item;
		}
		public RelacionamentoGrade getRelacionamentoGrade() {
			return relacionamentoGrade;
		}
		public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
			this.relacionamentoGrade = relacionamentoGrade;
		}
		public Date getDataAcerto() {
			return dataAcerto;
		}
		public void setDataAcerto(Date dataAcerto) {
			this.dataAcerto = dataAcerto;
		}
		public TipoMovEstoque getTipoMovEstoque() {
			return tipoMovEstoque;
		}
		public void setTipoMovEstoque(TipoMovEstoque tipoMovEstoque) {
			this.tipoMovEstoque = tipoMovEstoque;
		}
		public Double getQuantidade() {
			return quantidade;
		}
		public void setQuantidade(Double quantidade) {
			this.quantidade = quantidade;
		}
		public Double getPrecoCusto() {
			return precoCusto;
		}
		public void setPrecoCusto(Double precoCusto) {
			this.precoCusto = precoCusto;
		}
		public void setDescGrade(String descGrade) {
			this.descGrade = descGrade;
		}
		public String getDescGrade() {
			return descGrade;
		}
		public void setDescUnid(String descUnid) {
			this.descUnid = descUnid;
		}
		public String getDescUnid() {
			return descUnid;
		}
		public void setTotProd(Boolean totProd) {
			this.totProd = totProd;
		}
		public Boolean getTotProd() {
			return totProd;
		}
		public String getCodigoFilial() {
			return codigoFilial;
		}
		public void setCodigoFilial(String codigoFilial) {
			this.codigoFilial = codigoFilial;
		}
		public String getSerial() {
			return serial;
		}
		public void setSerial(String serial) {
			this.serial = serial;
		}
		
	}
	
	 /*****************************************************
	  *  Set/Get
	  ****************************************************/
	
	public void setAcertoEstoqueBO(AcertoEstoqueBO<AcertoEstoque, DocumentoAcertoEstoque> acertoEstoqueBO) {
		this.acertoEstoqueBO = acertoEstoqueBO;
	}

	public AcertoEstoqueBO<AcertoEstoque, DocumentoAcertoEstoque> getAcertoEstoqueBO() {
		// Fails fast with ConfigurationException when the BO was not injected, instead of a
		// NullPointerException deeper in listaDados.
		if (acertoEstoqueBO == null) {
			throw new ConfigurationException("BO de acerto de estoque não configurado.");
		}
		return acertoEstoqueBO;
	}
	
	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		// Same guard for the grade BO, which is first needed inside criaMovimento while rows are
		// being built.
		if (relacionamentoGradeBO == null) {
			throw new ConfigurationException("BO de relacionamento de grade não configurado.");
		}
		return relacionamentoGradeBO;
	}
}
