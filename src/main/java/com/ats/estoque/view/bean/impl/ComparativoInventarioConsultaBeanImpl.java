/*
 * Backs an inventory comparison search screen: the base search returns ComparativoInventario rows,
 * and each time the row list is read this bean fills in the system stock, the counted-minus-stock
 * difference and that difference as a percentage. The stock comes from MovimentoEstoqueBO for the
 * filter's filial and inventory date, either as the stock before the adjustment or as the stock of
 * that day's movement. validaFiltros and executaConsulta share the validou flag, so the
 * empty-result notice is not shown when validation failed. The same rows and filter are then
 * handed to the print dialog bean for PDF, RTF or XLS output.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.auxiliar.ComparativoInventario;
import com.ats.estoque.model.pojo.filtro.ComparativoInventarioFilter;
import com.ats.estoque.model.pojo.filtro.enumeration.AgruparDadosComparativoInventario;
import com.ats.estoque.model.pojo.filtro.enumeration.TipoOrdenacaoComparativoInventario;
import com.ats.estoque.view.bean.ComparativoInventarioConsultaBean;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.util.List;

public class ComparativoInventarioConsultaBeanImpl<Pojo extends ComparativoInventario, Filtro extends ComparativoInventarioFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> implements ComparativoInventarioConsultaBean<Pojo, Filtro> {

	private static final long serialVersionUID = -737095495706803480L;
	
	private DialogoImpressaoBean<ComparativoInventarioFilter> relatorioComparativoInventarioBean;
	
	private AcessoService<Permissao> acessoServ;

	/**
	 * Set by validaFiltros and read by executaConsulta; starts true so a search run without
	 * validation can still report an empty result.
	 */
	private Boolean validou = true;
	
	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
	
	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
		// Reset on every call so a failure from an earlier search does not carry over.
		validou = true;
		ComparativoInventarioFilter filter = (ComparativoInventarioFilter) filtro;
		
		
		// An empty filial falls back to the logged-in user's filial, so the stock lookups below
		// always receive one.
		if (filter.getFilial() == null) {
			filter.setFilial(getAcessoServ().getFilial());
		}
		if (filter.getDataInventario() == null) {
			msg.adicionarErro("O preenchimento do campo \"Data inventario\" é obrigatorio.");
			validou = false;
		}
		
		ValidationUtil.trataMensagens(msg);
		super.validaFiltros(filtro, msg);
	}
	
	@Override
	public String reiniciaConsulta() {
		((ComparativoInventarioFilter) getFiltro()).setAgrupa(AgruparDadosComparativoInventario.NAO_AGRUPAR);
		((ComparativoInventarioFilter) getFiltro()).setOrdem(TipoOrdenacaoComparativoInventario.CODIGO);
		((ComparativoInventarioFilter) getFiltro()).setFilial(getAcessoServ().getFilial());
		((ComparativoInventarioFilter) getFiltro()).setConsideraEstAntUltInvetario(false);
		return super.reiniciaConsulta();
	}
	
	@Override
	public String executaConsulta() {
		try{
			super.executaConsulta();
			// The notice only appears when the date check passed; otherwise the user already has
			// the validation error.
			if ((this.getDadosPesquisa().size() <= 0) && (validou)) {
				getMsgService().info("Nenhuma movimentação de inventário/acerto de estoque foi encontrada para a data informada.");
			}	
		}catch(Exception e){
			getMsgService().exception(e);
		}
		return "";
	}
	
	@Override
	public List<Pojo> getDadosPesquisa() {
		List<Pojo> compInventario = super.getDadosPesquisa();
		for (ComparativoInventario comp :  NullUtil.listNotNull(compInventario)) {
			// getEstoque is called once per derived value. Example: stock 50 and counted 60 give
			// difference 10, percentage 20 and stock 50.
			comp.setDiferenca(getDiferenca(getEstoque(comp.getItem(),comp.getRelacionamentoGrade()), comp.getQuantDigitada().doubleValue())); 
			comp.setEstoque(getEstoque(comp.getItem(),comp.getRelacionamentoGrade()));
			comp.setDiferencaP(getDiferencaP(getEstoque(comp.getItem(),comp.getRelacionamentoGrade()), comp.getQuantDigitada().doubleValue())); 
		}
		return compInventario;
	}
	
	public void pdf(){
		imprimirRelatorio("PDF");
	}
	
	public void word(){
		imprimirRelatorio("RTF");
	}
	
	public void excel(){
		imprimirRelatorio("XLS");
	}
	
	public void imprimirRelatorio(String formato) {
		try {
			// Printing needs both an inventory date and at least one row; otherwise a
			// ValidationException is raised and reported by the catch below.
			if (((ComparativoInventarioFilter) getFiltro()).getDataInventario() == null || getDadosPesquisa() == null || getDadosPesquisa().size() <= 0) {
				throw new ValidationException("Não existe dados consultados a serem impressos. Efetue uma consulta válida e tente novamente imprimir.");
			}
			
			// This is the screen's own filter object rather than a copy, so the rows and the user
			// stay set on it after printing.
			ComparativoInventarioFilter relatorioFiltro = (ComparativoInventarioFilter) getFiltro();
			relatorioFiltro.setDados(this.getDadosPesquisa());
			relatorioFiltro.setUsuario(getAcessoServ().getUsuario());
			relatorioComparativoInventarioBean.setFormato(formato);
			relatorioComparativoInventarioBean.setFiltro(relatorioFiltro);
			relatorioComparativoInventarioBean.baixarZipado(false);
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}
	
	
	/**
	 * Returns 0.0 when there is no inventory date or no grade, or when no movement exists for that
	 * day. When the flag is set it asks for the stock before the adjustment; otherwise it uses the
	 * stock recorded on that day's movement. The item is deproxied before it is passed to the BO.
	 */
	private Double getEstoque(Item item, RelacionamentoGrade relacionamentoGrade) {
		Double estoque = 0.0;
		
		if ((((ComparativoInventarioFilter)getFiltro()).getDataInventario() != null) && (relacionamentoGrade != null)) {
			if (NullUtil.booleanNotNull(((ComparativoInventarioFilter)getFiltro()).getConsideraEstAntUltInvetario())) {
				estoque = getMovimentoEstoqueBO().buscaEstoqueAntesAcerto(((ComparativoInventarioFilter)getFiltro()).getFilial(),
								   PersistentUtil.deproxy(item, Item.class),
								   relacionamentoGrade, 
								   ((ComparativoInventarioFilter)getFiltro()).getDataInventario());
			} else {
				MovimentoEstoque movEstoque = getMovimentoEstoqueBO().buscaMovimentoDia(((ComparativoInventarioFilter)getFiltro()).getFilial(),
						   PersistentUtil.deproxy(item, Item.class),
						   relacionamentoGrade, 
						   ((ComparativoInventarioFilter)getFiltro()).getDataInventario());
				if (movEstoque != null) {
					estoque = movEstoque.getEstoque();
				}
			}
		}
		return estoque;
	}
	
	
	/**
	 * Counted minus stock, so a positive value means more units were counted than the system
	 * holds: counted 60 and stock 50 give 10. Returns 0.0 when either value is null.
	 */
	private Double getDiferenca(Double estoque, Double quantidade){
		Double diferenca = 0.0;
		if (estoque != null && quantidade != null) {
			diferenca = (quantidade - estoque);
		}
		return diferenca;
	}
	/**
	 * Difference as a percentage of stock: counted 45 and stock 50 give -5 / 50 * 100 = -10. A
	 * zero stock returns 100 instead of dividing by zero.
	 */
	private Double getDiferencaP(Double estoque, Double quantidade){
		Double diferencaP = 0.0;
		Double diferenca = 0.0;
		if (estoque != null && quantidade != null) {
			diferenca = (quantidade - estoque);
			diferencaP = diferenca/estoque*100;
		}
		if (estoque==0) {
			return  new Double(100);
		}
		return diferencaP;
	}	
	
	public DialogoImpressaoBean<ComparativoInventarioFilter> getRelatorioComparativoInventarioBean() {
		return relatorioComparativoInventarioBean;
	}

	public void setRelatorioComparativoInventarioBean(DialogoImpressaoBean<ComparativoInventarioFilter> relatorioComparativoInventarioBean) {
		this.relatorioComparativoInventarioBean = relatorioComparativoInventarioBean;
	}

	public AcessoService<Permissao> getAcessoServ() {
		return acessoServ;
	}

	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}

	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}
	
	public  MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
		return movimentoEstoqueBO;
	}
}
