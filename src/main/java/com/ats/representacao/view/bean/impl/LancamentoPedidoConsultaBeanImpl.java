/*
 * Drives the order-entry search screen. The filter is read through getFiltro, which fills in the
 * logged branch and default periods on every read, so the screen never starts with an empty branch
 * or an incomplete date range. Queries run in the inherited search code; this class adds an
 * empty-result notice, a 19-row page size, a required-branch check, a reset to defaults and
 * deletion of the selected row. The cadastro facade and the AcessoService must both be injected
 * before use.
 */
package com.ats.representacao.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.representacao.model.pojo.PedidoRepresentacao;
import com.ats.representacao.model.pojo.auxiliar.PedidoRepresentacaoAux;
import com.ats.representacao.model.pojo.enumeration.SituacaoLancamentoPedido;
import com.ats.representacao.model.pojo.filtro.LancamentoPedidoFilter;

public class LancamentoPedidoConsultaBeanImpl<Pojo extends PedidoRepresentacaoAux, Filtro extends
        LancamentoPedidoFilter>
        extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {


    /**
     * Identificador serial universal.
     */
    private static final long serialVersionUID = -7474675467173518142L;
    /**
     * Facade para acesso ao repositorio de dados (BD).
     */
    private CadastroFacade<PedidoRepresentacao> cadastroFacade;
    /**
     * Busca AcessoServ para pegar filial logada e utilizar com filtro principal.
     */
    private AcessoService<Permissao> acessoServ;


    /**
     * (non-Javadoc)
     * @see com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean#executaConsulta()
     */
    @Override
    public String executaConsulta() {
        super.executaConsulta();
        // By this point the inherited search has filled getDadosPesquisa. An empty list only
        // produces an informational message, and the null return keeps the same view.
        if (this.getDadosPesquisa().size() == 0) {
            this.getMsgService().info("Não há resultados para os filtros informados.");
        }
        return null;
    }

    /**
     * Exclui o registro conforme selecao.
     * @return proximo destino da navegacao
     */
    public String excluir() {
        try {
        	// The selected row is an auxiliary search record, so the full order is loaded through
        	// the facade before deletion. The cast requires the selected object to be a
        	// PedidoRepresentacao.
        	PedidoRepresentacao pedidoFinal = this.getCadastroFacade().busca(this.getPojoSelecionado());
            this.getCadastroFacade().exclui(pedidoFinal);
            // Rerunning the filter removes the deleted order from the displayed results.
            this.efetuaFiltragem();

            return null;
        } catch (Exception e) {
            // Any failure in loading, deleting or refiltering is shown to the user, and the view
            // stays where it is.
            this.getMsgService().exception(e);
            return null;
        }
    }

    public int getDefaultMaximoLinhas() {
        // Page size of the result grid, in rows.
        return 19;
    }

    @Override
    public void validaFiltros(final SearchFilter filtro, final ListaMensagens msg) {
        // Unchecked cast: the framework passes this bean's own filter type here.
        Filtro filter = (Filtro)filtro;

        // This check covers both a null branch array and an empty one.
        if (NullUtil.isEmpty(filter.getFiliais())) {
            msg.adicionarErro("O preenchimento do campo \"Filial\" é obrigatório.");
        }

        // Errors gathered here are handed to ValidationUtil before the inherited checks run.
        ValidationUtil.trataMensagens(msg);
        super.validaFiltros(filtro, msg);
    }

    @Override
    public String reiniciaConsulta() {
        // The reset starts from the logged user's branch, which is taken from AcessoService, so
        // acessoServ must already be set.
        this.getFiltro().setFiliais(new Filial[]{this.getAcessoServ().getFilial()});
        this.getFiltro().setClienteFinal(null);
        // This empty Periodo lasts only until the next getFiltro call on the line below. That call
        // sees null dates and replaces the period with PeriodoUtil.mes().
        this.getFiltro().setDataEntrega(new Periodo());
        this.getFiltro().setFaturamento(null);
        this.getFiltro().setFornecedor(null);
        this.getFiltro().setNumeroPedido(null);
        this.getFiltro().setNumeroProposta(null);
        // The launch period is reset directly to the PeriodoUtil.mes() range.
        this.getFiltro().setPeriodoLancamento(PeriodoUtil.mes());
        this.getFiltro().setSituacao(null);
        this.getFiltro().setStatus(null);
        return super.reiniciaConsulta();
    }

    /**
     * Obtem o filtro, preenchendo filial e periodos padrao quando ausentes.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Filtro getFiltro() {
        // Defaults are applied on every read, not just once. Any caller, including validation and
        // reset, therefore sees a branch and complete periods.
        Filtro filtro = super.getFiltro();
        // A null or zero-length array gets the single logged branch; for example, {} becomes
        // {current branch}.
        if (filtro.getFiliais() == null || filtro.getFiliais().length == 0) {
            filtro.setFiliais(new Filial[]{this.getAcessoServ().getFilial()});
        }
        // A period missing either date is replaced as a whole, so a start date with no end date is
        // discarded.
        if (filtro.getDataEntrega() == null || filtro.getDataEntrega().getDataInicio() == null || filtro.getDataEntrega().getDataFinal() == null) {
            filtro.setDataEntrega(PeriodoUtil.mes());
        }
        // The launch period follows the same rule: if either date is missing, the whole range
        // becomes PeriodoUtil.mes().
        if (filtro.getPeriodoLancamento() == null || filtro.getPeriodoLancamento().getDataInicio() == null || filtro.getPeriodoLancamento().getDataFinal() == null) {
            filtro.setPeriodoLancamento(PeriodoUtil.mes());

        }

        return filtro;
    }

    public CadastroFacade<PedidoRepresentacao> getCadastroFacade() {
        // Fails fast with a ConfigurationException when no facade was injected, instead of failing
        // later on a null dereference.
        if (this.cadastroFacade == null) { throw new ConfigurationException("Fachada de Cadastro não informada."); }
        return this.cadastroFacade;
    }

    public void setCadastroFacade(final CadastroFacade<PedidoRepresentacao> cadastroFacade) {
        this.cadastroFacade = cadastroFacade;
    }

    /**
     * Gerar uma descricao para o campo situacao da consulta.
     * @param pojo pedido Representacao.
     * @return descricao da situacao.
     */
    public String getSituacao(final Pojo pojo) {
        String retorno;
        // The description comes from EnumUtil for SituacaoLancamentoPedido.ENTREGUE.
        retorno = EnumUtil.descreve(SituacaoLancamentoPedido.ENTREGUE);

        return retorno;
    }

    /**
     * @return acessoServ
     */
    public AcessoService<Permissao> getAcessoServ() {
        // getFiltro and reiniciaConsulta read the logged branch through this service.
        return this.acessoServ;
    }

    /**
     * @param acessoServ acessoServ.
     */
    public void setAcessoServ(final AcessoService<Permissao> acessoServ) {
        this.acessoServ = acessoServ;
    }

}
