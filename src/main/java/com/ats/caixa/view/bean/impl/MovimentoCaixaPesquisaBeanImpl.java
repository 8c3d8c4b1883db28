/*
 * Backs a search screen for cash movements (MovimentoCaixa), limited to the logged-in user's
 * branch and a date period, with delete, include and edit actions. When the search is reset or a
 * preserved filter is restored, the filter's branch is overwritten with the one from
 * getAcessoServ. A missing or incomplete period becomes the default window built by
 * retornaPeriodoConsulta. Actions report failures through getMsgService and return null, which
 * keeps JSF on the same view.
 */
package com.ats.caixa.view.bean.impl;

import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.filtro.MovimentoCaixaFilter;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;

import java.util.Date;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import lombok.Getter;
import lombok.Setter;

/**
 * Lombok generates the accessors for the fields below; most code reaches them through getters,
 * while retornaContaCaixaComMascara reads contaCaixaBO directly.
 */
@Getter @Setter
public class MovimentoCaixaPesquisaBeanImpl<Pojo extends MovimentoCaixa, Filtro extends MovimentoCaixaFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {
	private static final long serialVersionUID = 7244065785062872567L;
	private CadastroFacade<MovimentoCaixa> movimentoCaixaCadastroFacade;
	private AcessoService<Permissao> acessoServ;
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
	private ContaCaixaBO<ContaCaixa> contaCaixaBO;

	@Override
	public String reiniciaConsulta() {
		// The filter is put back to its defaults before the superclass reset: the default period,
		// no subcashier, and the current branch.
		getFiltro().setDataMovimento(retornaPeriodoConsulta());
		getFiltro().setSubCaixa(null);
		getFiltro().setFilial(getAcessoServ().getFilial());
		return super.reiniciaConsulta();
	}

	@Override
	public String alterar() {
		try {
			return super.alterar();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	/**
	 * Excluir movimento caixa.
	 *
	 * @return the string
	 */
	public String excluir() {
		try {
			// Permission is checked before anything is deleted; any exception from the check, the
			// delete or the refresh lands in the catch below.
			new ValidationDSL().verdadeiro("Este usuário não possui permissão para excluir.", getExcluirEnabled()).valida();
			getMovimentoCaixaCadastroFacade().exclui((MovimentoCaixa) getPojoSelecionado());
			// Re-runs the search so the list no longer shows the deleted row.
			efetuaFiltragem();
			return null;
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	/**
	 * Incluir movimento caixa.
	 *
	 * @return the string
	 */
	public String incluirMovimentoCaixa() {
		if (getIncluirEnabled()) {
			final String retorno = incluir();
			// The flag is stored on the current HttpServletRequest, so it lasts for this request
			// only, and it is set after incluir has produced its outcome.
			this.setAtributo("acaoManutencao", "incluir");
			return retorno;
		}
		return null;
	}

	private void setAtributo(final String chave, final Object valor) {
		final HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance()
				.getExternalContext().getRequest();
		req.setAttribute(chave, valor);
	}

	public String executaConsulta() {
		try {
			super.executaConsulta();
			// A search that ran but found nothing is marked as not run, and the
			// ValidationException thrown here is caught just below and shown as a message.
			if(getConsultou() && (getDadosPesquisa() == null || getDadosPesquisa().size() == 0)){
				setConsultou(false);
				throw new ValidationException("Não há dados para a filtragem informada.");
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}
	
	public void validaFiltros(final SearchFilter filtro, final ListaMensagens msg){
		final MovimentoCaixaFilter filter = (MovimentoCaixaFilter)filtro;
		if(filter.getDataMovimento() == null
				|| filter.getDataMovimento().getDataInicio() == null || filter.getDataMovimento().getDataFinal() == null){
			// The whole period is replaced, even when only one end was missing.
			filter.setDataMovimento(retornaPeriodoConsulta());
		}
		// Example: a start on the 10th and an end on the 5th adds the error, while equal dates
		// pass because before is strict.
		if(filter.getDataMovimento().getDataFinal().before(filter.getDataMovimento().getDataInicio())){
			msg.adicionarErro("A data inicial precisa ser menor que a data final.");
		}
		super.validaFiltros(filtro, msg);
	}

	@Override
	public void processaAposRecuperarFiltroPreservado(final Filtro filter) {
		super.processaAposRecuperarFiltroPreservado(filter);
		// The restored filter may carry another branch, so the current login's branch always wins.
		filter.setFilial(getAcessoServ().getFilial());
	}
	
	private Periodo retornaPeriodoConsulta(){
		final Periodo periodo = new Periodo();
		// The start is today shifted by -6 days through DateUtil.incrementaDia, and the end is the
		// current moment.
		periodo.setDataInicio(DateUtil.incrementaDia(new Date(), -6));
		periodo.setDataFinal(new Date());
		return periodo;
	}

	public String retornaContaCaixaComMascara(String contaCaixa) {
		return contaCaixaBO.adicionaMascaraContaCaixa(contaCaixa);
	}
}
