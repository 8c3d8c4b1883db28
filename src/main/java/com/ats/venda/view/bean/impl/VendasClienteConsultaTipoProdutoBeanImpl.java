/*
 * Backs a search of one customer's sales by product. reiniciaConsulta sets defaults, validaFiltros
 * checks date order and the required customer, and executaConsulta reports empty results. Every
 * read through getFiltro fills in a missing period or branch, so all other methods see both set.
 * The result rows are treated as ConsultaProdutoCliente when totalling, and acessoServ must be
 * injected before any filter access.
 */
package com.ats.venda.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.venda.model.pojo.auxiliar.ConsultaProdutoCliente;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.enumeration.TipoFoco;
import com.ats.venda.view.bean.VendasClienteConsultaTipoProdutoBean;

import java.util.Collection;

public class VendasClienteConsultaTipoProdutoBeanImpl<Pojo extends Persistent, Filtro extends ConsultaVendasClienteFilter> 
		extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> implements VendasClienteConsultaTipoProdutoBean<Pojo, Filtro> {

	private static final long serialVersionUID = -1265654421559989165L;
	private Collection<ConsultaProdutoCliente> consultaProdutoCliente;
	private boolean estiloPedido;
	private Double totalVendas;
	
	private AcessoService<Permissao> acessoServ;

	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
		// The cast assumes every filter passed here is a ConsultaVendasClienteFilter.
		ConsultaVendasClienteFilter filter = (ConsultaVendasClienteFilter) filtro;
		
		// Date order is checked only when both dates are present. A start on the 10th and an end
		// on the 5th adds an error.
		if(filter.getPeriodoVenda().getDataInicio() != null && filter.getPeriodoVenda().getDataFinal() != null){		
			if(filter.getPeriodoVenda().getDataInicio().after(filter.getPeriodoVenda().getDataFinal())){
				msg.adicionarErro("O perido inicial não pode ser maior que o periodo final");
			}
		}
		
		// The customer is the one mandatory criterion checked here.
		if (filter.getPessoa() == null) {
			msg.adicionarErro("O preenchimento do campo \"Cliente\" é obrigatório.");
		}
		
		ValidationUtil.trataMensagens(msg);
		
		super.validaFiltros(filtro, msg);
	}
	
	public String pesquisar() {
		return null;
	}
	
	@Override
	public String reiniciaConsulta() {
		// The reset uses the logged-in branch, product focus, no item, grade or customer, the
		// current month and invoiced sales only.
		getFiltro().setFiliais(new Filial[] {getAcessoServ().getFilial()});
		getFiltro().setTipoFoco(TipoFoco.PRODUTOS);
		getFiltro().setItem(null);
		getFiltro().setRelacionamentoGrade(null);
		getFiltro().setPessoa(null);
		getFiltro().setPeriodoVenda(PeriodoUtil.mesCorrente());
		getFiltro().setFaturado(true);
		return super.reiniciaConsulta();
	}
	
	@Override
	public String executaConsulta() {
		try {
			super.executaConsulta();
			// Empty results produce an information message. Any exception is reported through the
			// message service rather than propagated.
			if(getDadosPesquisa().size() == 0) {
				getMsgService().info("Não há resultados para os filtros informados");
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return "";
	}
	
		
	public Boolean getFiltroValido(){
		 // True only when the filter, its branches and its item are all set; the customer is not
		 // part of this test.
		 if(getFiltro() != null  &&
				 getFiltro().getFiliais() != null && 
				 getFiltro().getItem() != null) {
			 return true;
		 }
		return false;	 
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public Filtro getFiltro() {
		// Each read repairs the filter in place. If either date is missing, the whole period
		// becomes the current month. If the branches are null or empty, the logged-in branch is
		// used.
		Filtro filtro = super.getFiltro();
		if ( filtro.getPeriodoVenda().getDataInicio() == null ||  filtro.getPeriodoVenda().getDataFinal() == null) {
			filtro.setPeriodoVenda(PeriodoUtil.mesCorrente());
		}
		
		if (filtro.getFiliais() == null || filtro.getFiliais().length == 0) {
			filtro.setFiliais(new Filial[] { getAcessoServ().getFilial() });
		}
		
		return filtro;
	}
	
	
	public Double totalizacaoItem() {
		Double total = 0D;		
		// Sums getTotal over every row, casting each to ConsultaProdutoCliente. An empty result
		// gives 0.
		for (Pojo item : getDadosPesquisa()) {
		  total += ((ConsultaProdutoCliente) item).getTotal();
		}  
		return total;
	}
		
	
	@Override
	public void setFiltro(Filtro filtro) {
		super.setFiltro(filtro);
	}
	
	public Collection<ConsultaProdutoCliente> getConsultaProdutoCliente() {
		return consultaProdutoCliente;
	}

	public void setConsultaProdutoCliente(Collection<ConsultaProdutoCliente> consultaProdutoCliente) {
		this.consultaProdutoCliente = consultaProdutoCliente;
	}
	
	public boolean getEstiloPedido() {
		// Recomputed on every read from tipoFoco: PRODUTOS gives false, and any other or null
		// focus gives true. A value set through setEstiloPedido is therefore replaced on the next
		// read.
		if (getFiltro() != null && getFiltro().getTipoFoco() != null &&
			getFiltro().getTipoFoco().equals(TipoFoco.PRODUTOS)) {
			estiloPedido = false;
		}else{
			estiloPedido = true;
		}
		return estiloPedido;
	}
	
	public void setEstiloPedido(boolean estiloPedido) {
		this.estiloPedido = estiloPedido;
	}
	
	public void setTotalVendas(Double totalVendas) {
		this.totalVendas = totalVendas;
	}
	
	public Double getTotalVendas() {
		return totalVendas;
	}
	
	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}
	
	public AcessoService<Permissao> getAcessoServ() {
		// Throws ValidationException when setAcessoServ was never called.
		if(acessoServ == null){
	         throw new ValidationException("AvessoService não encontrado");
		}
		return acessoServ;
	}
}
