/*
 * Backs the search screen for LiquidacaoDocumento records. It resets and validates the filter,
 * runs the search through the inherited generic search bean, and formats the person shown on each
 * result row. The filter always carries at least one branch, because both reiniciaConsulta and
 * getFiltro fill it from the access service when it is empty. The access service must therefore be
 * injected before the filter is read. getPessoaLiquidacao reloads each row through the cadastro
 * facade so that its movements can be walked. Collaborators are injected by setters, and their
 * getters throw ValidationException while they are unset.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.filtro.LiquidacaoLoteConsultaFilter;
import com.ats.financeiro.view.bean.LiquidacaoLoteConsultaBean;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * BackingBean de Consulta das liquidações em lote.
 * 
 */
public class LiquidacaoLoteConsultaBeanImpl<Pojo extends LiquidacaoDocumento, Filtro extends LiquidacaoLoteConsultaFilter>
    extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> implements LiquidacaoLoteConsultaBean<Pojo, Filtro> {

    /**
     * Default serial
     */
    private static final long serialVersionUID = 4144697759744710742L;

    /**
     * Used only to reload a settlement before its movements are read; the getter refuses to return
     * it while it is null.
     */
    private CadastroFacade<LiquidacaoDocumento> liquidacaoLoteCadastroFacade;

    private AcessoService<Permissao> acessoServ;

    private PessoaBO<Pessoa> pessoaBO;

    @Override
    public String reiniciaConsulta() {
	// Resets the branch list to the single branch reported by the access service for the current
	// user; getFiltro would also refill it if it were left empty.
	getFiltro().setFiliais(new Filial[] {getAcessoServ().getFilial()});

	getFiltro().setPessoa(null);
	// The default period comes from PeriodoUtil.mes(); person, liquidated document number and
	// settlement number are cleared so the next search is not restricted on those fields.
	getFiltro().setPeriodoLiquidacao(PeriodoUtil.mes());
	getFiltro().setNumeroDocLiquidado(null);
	getFiltro().setNumeroLiquidacao(null);

	// The superclass reset runs last, after the filter fields have been prepared.
	return super.reiniciaConsulta();
    }

    @Override
    public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
	// The cast assumes the framework passes this bean's own filter type; any other SearchFilter
	// would throw ClassCastException.
	LiquidacaoLoteConsultaFilter filter = (LiquidacaoLoteConsultaFilter) filtro;
	// The order check runs only when a period is set; after() is strict, so equal start and end
	// dates pass, while a start on the 10th with an end on the 5th adds the error.
	if ((filter.getPeriodoLiquidacao() != null)
		&& filter.getPeriodoLiquidacao().getDataInicio().after(filter.getPeriodoLiquidacao().getDataFinal())) {
	    msg.adicionarErro(
		    "A data inicial do campo \"Período de liquidação\" não pode ser maior que a data final.");
	}

	// This bean's date error is added before the superclass validations run, so all messages are
	// collected into the same list.
	super.validaFiltros(filtro, msg);
    }

    /**
     * Formata a pessoa conforme o tipo de liquidação executado.
     * 
     * @param liquidacao
     *            Liquidacao a ser verificado.
     * @return Pessoa da liquidação formatado.
     */
    public String getPessoaLiquidacao(LiquidacaoDocumento liquidacao) {
	// Replaces the argument with the instance loaded by the facade, so the movements read below
	// come from that loaded copy.
	liquidacao = getLiquidacaoLoteCadastroFacade().busca(liquidacao);
	if (!NullUtil.isEmpty(liquidacao.getMovimentos())) {
	    // Initializes the movement collection through PersistentUtil before it is iterated.
	    PersistentUtil.inicializa(liquidacao.getMovimentos());

	    // The first movement's document person is the reference; any movement with a different
	    // person changes the result, so which movement comes first does not alter the outcome.
	    Pessoa pessoa = liquidacao.getMovimentos().iterator().next().getDocumento().getPessoa();

	    for (MovimentoDocumento movDoc : NullUtil.collectionNotNull(liquidacao.getMovimentos())) {
		// Persons are compared by id, not by instance, so two loaded copies of the same person
		// count as equal. For example, ids 7, 7, 9 return "VÁRIOS" at the first mismatch, while
		// ids 7, 7 return the name of person 7.
		if (!movDoc.getDocumento().getPessoa().getId().equals(pessoa.getId())) {
		    return "VÁRIOS";
		}
	    }

	    return pessoa.getNome();
	}

	// With no movements there is no person to show, so the column gets null.
	return null;
    }

    public String incluirLiquidacaoLote() {

	String retorno = incluir();

	// The attribute is set after incluir() has run and lives only for the current request, so
	// whatever renders this response can tell that it is an inclusion.
	setAtributo("acaoManutencao", "incluir");
	return retorno;

    }

    private void setAtributo(String chave, Object valor) {
	// Reads the servlet request behind the current JSF context; anything stored here is lost when
	// the request ends.
	HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
	req.setAttribute(chave, valor);

    }

    @Override
    public String executaConsulta() {
	try {
	    super.executaConsulta();
	    // An empty result produces an info message rather than an error.
	    if (getDadosPesquisa().size() == 0) {
		getMsgService().info("Não há resultados para os filtros informados");
	    }
	} catch (Exception e) {
	    // Any exception from the search is shown as a message instead of propagating, and the null
	    // outcome keeps JSF on the same view.
	    getMsgService().exception(e);
	}
	return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Filtro getFiltro() {
	Filtro filtro = super.getFiltro();

	// Refills an empty branch list on every read, so even a filter replaced through setFiltro
	// never searches with no branch.
	if (NullUtil.isEmpty(filtro.getFiliais())) {
	    filtro.setFiliais(new Filial[] {getAcessoServ().getFilial()});
	}

	return filtro;
    }

    @Override
    public void setFiltro(Filtro filtro) {
	super.setFiltro(filtro);
    }

    /**
     * @return {@link LiquidacaoDocumento}.
     */
    public CadastroFacade<LiquidacaoDocumento> getLiquidacaoLoteCadastroFacade() {
	// Fails fast with a readable message when the facade was not injected.
	if (this.liquidacaoLoteCadastroFacade == null) {
	    throw new ValidationException("Fachada de cadastro da liquidação lote não informado.");
	}
	return liquidacaoLoteCadastroFacade;
    }

    /**
     * Definir valor de liquidacaoLoteCadastroFacade.
     * @param liquidacaoLoteCadastroFacade O valor a ser definido.
     */
    public void setLiquidacaoLoteCadastroFacade(CadastroFacade<LiquidacaoDocumento> liquidacaoLoteCadastroFacade) {
	this.liquidacaoLoteCadastroFacade = liquidacaoLoteCadastroFacade;
    }

    /**
     * @return Serviço de acesso.
     */
    public AcessoService<Permissao> getAcessoServ() {
	if (this.acessoServ == null) {
	    throw new ValidationException("Serviço de acesso não informado.");
	}
	return acessoServ;
    }

    /**
     * @param acessoServ
     *            Define o serviço de acesso.
     */
    public void setAcessoServ(AcessoService<Permissao> acessoServ) {
	this.acessoServ = acessoServ;
    }

    /**
     * Definir valor de pessoaBO.
     * @param pessoaBO O valor a ser definido.
     */
    public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
	this.pessoaBO = pessoaBO;
    }

    /**
     * @return {@link PessoaBO}.
     */
    public PessoaBO<Pessoa> getPessoaBO() {
	if (this.pessoaBO == null) {
	    throw new ValidationException("BO de pessoa não informado.");
	}
	return pessoaBO;
    }
}
