/*
 * Business rules for daily cash balances kept per branch and sub cashbox: it validates balance
 * records, looks them up through the DAO, creates a missing day's balance from the previous one,
 * and adds a posted amount to that day and to every later day. Collaborators are injected through
 * setters, and each getter throws ConfigurationException while its collaborator is unset, so
 * wiring must finish before any business method runs. Initial balances follow their own path.
 * Inclusion and alteration both go through validaOperacaoSaldoInicial, which gathers every error
 * before raising them. Alteration and deletion are refused once other balances exist for the
 * record.
 */
package com.ats.caixa.model.bo.movimento.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.dao.SaldoDiarioCaixaDAO;
import com.ats.caixa.dinamico.ParametroCaixa;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.bo.movimento.SaldoDiarioCaixaBO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.caixa.service.PermissaoSubCaixaService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pojo lets subclasses bind a more specific balance type. getSaldoDAO casts the inherited DAO, so
 * the configured DAO must implement SaldoDiarioCaixaDAO.
 */
public class SaldoDiarioCaixaBOImpl<Pojo extends SaldoDiarioCaixa> extends GenericBO<Pojo, Long>
	implements SaldoDiarioCaixaBO<Pojo> {
    private static final long serialVersionUID = -7193328618576904220L;

    private static final Logger logger = LoggerFactory.getLogger(SaldoDiarioCaixaBOImpl.class);

    /**
     * Supplies per-branch settings: whether a negative balance is allowed and how many days back
     * postings may go.
     */
    private ParametroCaixa parametroCaixa;
    private AcessoService<Permissao> acessoService;
    private PermissaoSubCaixaService<SubCaixa> permissaoSubCaixaService;

    private FilialBO<Filial> filialBO;
    private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;

    /**
     * Validamos os dados para o POJO {@link Pojo}
     * 
     * @see com.ats.framework.model.bo.impl.GenericBO#valida(Serializable)
     */
    @Override
    public boolean valida(final Pojo pojo) {
	// The first valida() runs before the message argument for falso is built. The negative test
	// uses the value fixed to two decimals, with a null value passed through
	// NullUtil.doubleNotNull, and it is waived for branches whose parameter allows a negative
	// balance.
	new ValidationDSL()
		.naoNulo("Data do Saldo", pojo.getDataSaldo())
		.valida()
		.falso("O valor do saldo não pode ser negativo. No dia " + DateUtil.dataParaString(pojo.getDataSaldo())
			+ " não possui saldo suficiente para realizar esta operação.",
		    NullUtil.doubleNotNull(NumberUtil.toFixed(pojo.getValorSaldo(), 2)) < 0D
			    && !isPermiteSaldoNegativo(pojo.getFilial()))
		.naoNulo("Subcaixa", pojo.getSubCaixa())
		.valida();
	// The GenericBO checks run only after the balance-specific rules above have passed.
	return super.valida(pojo);
    }

    /**
     * Retorna o servico de verificacao de permissoes de sub caixa.
     *
     * @return the permissaoSubCaixaService
     */
    public PermissaoSubCaixaService<SubCaixa> getPermissaoSubCaixaService() {
	// Fails fast with a configuration error instead of a later NullPointerException when the
	// service was never injected.
	if (this.permissaoSubCaixaService == null) {
	    throw new ConfigurationException("O serviço de permissões de sub caixa não foi configurado corretamente");
	}

	return this.permissaoSubCaixaService;
    }

    /**
     * Configura o servico de verificacao de permissoes de sub caixa.
     *
     * @param permissaoSubCaixaService
     *            the permissaoSubCaixaService to set
     */
    public void setPermissaoSubCaixaService(final PermissaoSubCaixaService<SubCaixa> permissaoSubCaixaService) {
	this.permissaoSubCaixaService = permissaoSubCaixaService;
    }

    /**
     * @return the acessoService
     */
    public AcessoService<Permissao> getAcessoService() {
	if (this.acessoService == null) {
	    throw new ConfigurationException("O acessoService não foi configurado corretamente");
	}
	return this.acessoService;
    }

    /**
     * @param acessoService
     *            the acessoService to set
     */
    public void setAcessoService(final AcessoService<Permissao> acessoService) {
	this.acessoService = acessoService;
    }

    /**
     * @return the parametroCaixa
     */
    public ParametroCaixa getParametroCaixa() {
	if (this.parametroCaixa == null) {
	    throw new ConfigurationException("O parâmetro de caixa não foi configurado corretamente");
	}
	return this.parametroCaixa;
    }

    /**
     * @param parametrCaixa
     *            the parametroCaixa to set
     */
    public void setParametroCaixa(final ParametroCaixa parametrCaixa) {
	parametroCaixa = parametrCaixa;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Pojo getSaldo(final Pojo pojo) {
	// A balance lookup needs the date plus both ids. If any is missing, it is treated as a
	// configuration error and no query is issued.
	if (validaCriteriosBusca(pojo)) {
	    return getSaldoDAO().buscaSaldo(pojo);
	}
	else {
	    throw new ConfigurationException("Os parâmetros informados não satisfazem as condições mínimas de busca");
	}
    }

    @SuppressWarnings("unchecked")
    public SaldoDiarioCaixaDAO<Pojo> getSaldoDAO() {
	// Unchecked cast of the inherited DAO; a DAO of another type fails here with
	// ClassCastException.
	return (SaldoDiarioCaixaDAO<Pojo>) getDao();
    }

    /**
     * @see com.ats.caixa.model.bo.movimento.SaldoDiarioCaixaBO#getSaldoInicial(com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa)
     */
    @Override
    public Pojo getSaldoInicial(final Pojo pojo) {
	// Unlike validaCriteriosBusca, no date is required, because the initial balance is found by
	// branch and sub cashbox alone. incluiSaldoInicial refuses a second one for the same pair.
	if (pojo.getFilial() != null
		&& pojo.getFilial().getId() != null
		&& pojo.getSubCaixa() != null
		&& pojo.getSubCaixa().getId() != null) {
	    return getSaldoDAO().buscaSaldoInicial(pojo);
	}
	else {
	    throw new ConfigurationException("Os parâmetros informados não satisfazem as condições mínimas de busca");
	}
    }

    /**
     * @see com.ats.caixa.model.bo.movimento.SaldoDiarioCaixaBO#getSaldosIniciais()
     */
    @Override
    public Collection<Pojo> getSaldosIniciais() {
	// Returns initial balances for every branch; getSaldosIniciaisPorFilial is the branch-filtered
	// variant.
	return getSaldoDAO().buscaSaldosIniciais();
    }

    /**
     * @see com.ats.caixa.model.bo.movimento.SaldoDiarioCaixaBO#getSaldosPosteriores(com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa)
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Pojo> getSaldosPosteriores(final Pojo pojo) {
	if (validaCriteriosBusca(pojo)) {
	    return getSaldoDAO().buscaSaldosPosteriores(pojo);
	}
	else {
	    throw new ConfigurationException("Os parâmetros informados não satisfazem as condições mínimas de busca");
	}
    }

    /**
     * Never throws. It returns false when any of the date, branch, branch id, sub cashbox or sub
     * cashbox id is null, and callers choose what to raise.
     */
    @Override
    public Boolean validaCriteriosBusca(final Pojo pojo) {
	if (pojo.getDataSaldo() != null
		&& pojo.getFilial() != null
		&& pojo.getFilial().getId() != null
		&& pojo.getSubCaixa() != null
		&& pojo.getSubCaixa().getId() != null) {
	    return true;
	}
	return false;
    }

    /**
     * @see com.ats.caixa.model.bo.movimento.SaldoDiarioCaixaBO#buscaSaldo(
     *      java.util.Date,
     *      com.ats.basico.model.pojo.Filial, com.ats.caixa.model.pojo.cadastro.SubCaixa)
     */
    @Override
    public Pojo buscaSaldo(final Date data, final Filial filial, final SubCaixa subCaixa) {
	// The filter object doubles as the entity to insert when the day has no row yet.
	Pojo pojo = montaPojoFiltro(data, filial, subCaixa);

	Pojo temp = getSaldoDAO().buscaSaldo(pojo);
	if (temp == null) {
	    // Carries the previous balance forward. For example, if the last earlier row holds 150.00
	    // and the day has none, a row with 150.00 is inserted for the day. With no earlier row at
	    // all, either no initial balance exists or the date precedes it, and the lookup fails.
	    Pojo anterior = buscaSaldoAnterior(pojo);
	    if (anterior == null) {

		throw new ValidationException(
			MessageFormat
				.format("Não existe um saldo inicial cadastrado para o sub caixa {0} na filial {1}, ou a data do movimento é anterior à data do saldo inicial.",
					subCaixa.getDescricao(), filial.getNome()));
	    }
	    pojo.setValorSaldo(NumberUtil.toFixed(anterior.getValorSaldo(), 2));
	    super.inclui(pojo);
	    // Flushes the insert so later queries in the same session, such as getSaldosPosteriores in
	    // reprocessaSaldo, see the new row.
	    getSaldoDAO().flush();
	}
	else {
	    pojo = temp;
	}

	return pojo;
    }

    /**
     * @see com.ats.caixa.model.bo.movimento.SaldoDiarioCaixaBO#reprocessaSaldo(java.lang.Double,
     *      java.util.Date, com.ats.basico.model.pojo.Filial, com.ats.caixa.model.pojo.cadastro.SubCaixa)
     */
    @Override
    public void reprocessaSaldo(final Double valor, final Date data, final Filial filial, final SubCaixa subCaixa) {
	// Adds valor, which may be negative, to the day's balance and to every later one. For example,
	// with the day at 100.00, later days at 120.00 and 90.00, and valor -30, the results are
	// 70.00, 90.00 and 60.00.
	Pojo pojo = buscaSaldo(data, filial, subCaixa);

	if (pojo != null) {
	    // Later balances are fetched before the day's value is changed.
	    Collection<Pojo> elementos = getSaldosPosteriores(pojo);
	    pojo.setValorSaldo(NumberUtil.toFixed(pojo.getValorSaldo(), 2));

	    // The pre-change value is kept only for the log lines below.
	    double saldoOriginal = pojo.getValorSaldo();
	    pojo.setValorSaldo(calculaValor(pojo.getValorSaldo(), valor));
	    if (pojo.getValorSaldo() < 0d) {

		String msg =
			MessageFormat
				.format("O saldo do sub caixa {0} na filial {1} no dia {2} não é suficiente para realizar esta ação.",
					subCaixa.getDescricao(),
					filial.getNome(),
					DateUtil.dataParaString(pojo.getDataSaldo()));
		// A negative result aborts with a warning unless the branch allows it. In that case the
		// change is only logged at debug level and proceeds. This method checks only the day's own
		// result.
		if (!isPermiteSaldoNegativo(filial)) {
		    logger.warn("{} Saldo original: {}; Valor a somar: {}; Saldo atualizado: {}",
			msg, saldoOriginal, valor, pojo.getValorSaldo());
		    throw new ValidationException(msg);
		}
		else {
		    logger.debug("{} Saldo original: {}; Valor a somar: {}; Saldo atualizado: {}",
			msg, saldoOriginal, valor, pojo.getValorSaldo());
		}
	    }
	    super.altera(pojo);

	    if (elementos != null) {
		// Each later balance is fixed to two decimals, shifted by the same valor, saved and
		// flushed one at a time.
		for (Pojo atual : elementos) {
		    atual.setValorSaldo(NumberUtil.toFixed(atual.getValorSaldo(), 2));

		    atual.setValorSaldo(calculaValor(atual.getValorSaldo(), valor));

		    super.altera(atual);
		    getSaldoDAO().flush();
		}
	    }
	}
    }

    /**
     * The branch parameter is passed through NullUtil.booleanNotNull, so callers always get a
     * primitive boolean.
     */
    private boolean isPermiteSaldoNegativo(final Filial filial) {
	return NullUtil.booleanNotNull(getParametroCaixa().getPermiteSaldoNegativo(filial));
    }

    /**
     * The unchecked cast always yields a plain SaldoDiarioCaixa, whatever type Pojo binds to.
     */
    protected Pojo montaPojoFiltro(final Date data, final Filial filial, final SubCaixa subCaixa) {
	@SuppressWarnings("unchecked")
	Pojo pojo = (Pojo) new SaldoDiarioCaixa();
	pojo.setDataSaldo(data);
	pojo.setFilial(filial);
	pojo.setSubCaixa(subCaixa);

	return pojo;
    }

    /**
     * @see com.ats.caixa.model.bo.movimento.SaldoDiarioCaixaBO#buscaSaldoAnterior
     */
    @Override
    public Pojo buscaSaldoAnterior(final Pojo pojo) {
	return getSaldoDAO().buscaSaldoAnterior(pojo);
    }

    @Override
    public Pojo buscaSaldoAnterior(final Date data, final Filial filial, final SubCaixa subCaixa) {
	return buscaSaldoAnterior(montaPojoFiltro(data, filial, subCaixa));
    }

    /**
     * Plain addition of two boxed values, so a null operand throws NullPointerException on
     * unboxing. Subclasses may override it to change how a posting combines with a balance.
     */
    protected Double calculaValor(final Double valorAtual, final Double somado) {
	return valorAtual + somado;
    }

    /**
     * @see com.ats.caixa.model.bo.movimento.SaldoDiarioCaixaBO#alteraSaldoInicial(Serializable pojo)
     */
    @Override
    public Pojo alteraSaldoInicial(final Pojo pojo) {
	valida(pojo);

	// Loads the stored initial balance first, so it is in the session before the eviction below.
	Pojo saldoInicial = getSaldoInicial(pojo);
	if (existemOutrosSaldos(pojo)) {
	    throw new ValidationException(
		    "Existem movimentos posteriores cadastrados para o sub caixa e para a filial informada");
	}
	else {
	    // prepara a entidade existente na sessão
	    ((HibernateGenericDAO<?, ?>) getDao()).evict(saldoInicial);

	    // realiza a validação para alteração
	    validaOperacaoSaldoInicial(pojo);
	    // The loaded instance was evicted because Hibernate does not allow two instances with the
	    // same identity in one session, and altera must attach the caller's pojo.
	    super.altera(pojo);
	}

	return pojo;
    }

    /**
     * @see com.ats.caixa.model.bo.movimento.SaldoDiarioCaixaBO#excluiSaldoInicial(java.io.Serializable)
     */
    @Override
    public boolean excluiSaldoInicial(final Pojo pojo) {
	// Deletion is blocked on the same condition as alteration: any other balance for the pair.
	if (existemOutrosSaldos(pojo)) {
	    throw new ValidationException(
		    "Existem movimentações de saldo para este saldo inicial. Isto impede que ele seja alterado");
	}
	else {
	    return super.exclui(pojo);
	}
    }

    /**
     * Errors are collected in a ListaMensagens and raised together at the end. validaSaldoInicial
     * requires the saldoInicial flag to be true already on entry. The later checks run only when
     * the basic fields pass.
     */
    protected void validaOperacaoSaldoInicial(final Pojo pojo) {
	ListaMensagens msg = new ListaMensagens();

	if (!validaSaldoInicial(pojo)) {
	    msg.adicionarErro("Confira os campos marcados com '*' e preencha-os corretamente!");
	}
	else {
	    pojo.setSaldoInicial(true);

	    Integer qtdDiasLancAnt = getParametroCaixa().getQtdDiasLancAnt(pojo.getFilial());
	    // With a parameter of 5 days, dataInicio is today minus 5. A saldo date on that day or
	    // later is rejected, so an initial balance must predate the period in which postings are
	    // allowed.
	    Date dataInicio = DateUtil.decrementaDia(DateUtil.getDataAtual(), NullUtil.integerNotNull(qtdDiasLancAnt));

	    // A missing start date only logs a warning and skips the date rule.
	    if (dataInicio == null) {
		logger.warn("Data de início de caixa não informada.");
	    }
	    else if (dataInicio.compareTo(pojo.getDataSaldo()) <= 0) {
		msg.adicionarErro(
			"Você não pode informar a abertura de um saldo inicial de caixa com data dentro, ou posterior ao período de vigência do parâmetro de caixa");
	    }
	    if (!getPermissaoSubCaixaService().podeUtilizarSubCaixa(pojo.getSubCaixa())) {
		msg.adicionarErro("O usuário não está apto a utilizar este sub caixa nesta filial");
	    }
	    // An initial balance cannot be opened for a sub cashbox that already has movements in the
	    // branch.
	    if (getMovimentoCaixaBO().exiteMovimentosSubCaixa(pojo.getFilial(), pojo.getSubCaixa())) {
		msg.adicionarErro(
			new StringBuilder("Já existe laçamentos para o subcaixa ")
				.append(pojo.getSubCaixa().getDescricao())
				.append(".")
				.toString());
	    }

	}

	// Raises the collected errors; incluiSaldoInicial receives them as a ValidationException.
	ValidationUtil.trataMensagens(msg);
    }

    /**
     * @see com.ats.caixa.model.bo.movimento.SaldoDiarioCaixaBO#incluiSaldoInicial(Serializable pojo)
     */
    @Override
    public Pojo incluiSaldoInicial(final Pojo pojo) {
	valida(pojo);

	ListaMensagens msg = new ListaMensagens();

	// Replaces the branch with the one loaded through FilialBO before validation and the duplicate
	// check use it.
	pojo.setFilial(getFilialBO().busca(pojo.getFilial()));

	inicializaPropriedade(pojo, "segmento");

	// realiza a validação para inclusão
	try {
	    // Operation errors are caught and merged with the duplicate check below, so the user
	    // receives all messages in one exception.
	    validaOperacaoSaldoInicial(pojo);
	}
	catch (ValidationException e) {
	    msg.adicionarLista(e.getMensagens());
	}

	// At most one initial balance may exist per branch and sub cashbox.
	if (getSaldoDAO().buscaSaldoInicial(pojo) != null) {
	    msg.adicionarErro("Já existe um saldo inicial configurado para a filial e o sub caixa informado");
	}

	ValidationUtil.trataMensagens(msg);

	super.inclui(pojo);

	return pojo;
    }

    @Override
    public Boolean validaSaldoInicial(final Pojo pojo) {
	// getSaldoInicial is unboxed here, so a null flag throws NullPointerException rather than
	// returning false.
	if (validaCriteriosBusca(pojo) && pojo.getSaldoInicial() && pojo.getValorSaldo() != null) {
	    return true;
	}

	return false;
    }

    @Override
    public Collection<Pojo> getSaldosIniciaisPorFilial() {
	// Restricts the list to the branch reported by the access service for the current user.
	return getSaldoDAO().buscaSaldosIniciais(getAcessoService().getFilial());
    }

    /**
     * @see com.ats.caixa.model.bo.movimento.SaldoDiarioCaixaBO#existemOutrosSaldos(com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa)
     */
    public boolean existemOutrosSaldos(final Pojo pojo) {
	// The decision rests entirely on the DAO query; alteraSaldoInicial and excluiSaldoInicial both
	// use it as their guard.
	return getSaldoDAO().existemOutrosSaldos(pojo);
    }

    /**
     * @return the filialBO
     */
    public FilialBO<Filial> getFilialBO() {
	// Same fail-fast rule as the other collaborator getters.
	if (filialBO == null) {
	    throw new ConfigurationException("FiliaBO não foi configurado corretamente");
	}

	return filialBO;
    }

    /**
     * @param filialBO
     *            the filialBO to set
     */
    public void setFilialBO(final FilialBO<Filial> filialBO) {
	this.filialBO = filialBO;
    }

    /**
     * @return the movimentoCaixaBO
     */
    public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
	// Needed by validaOperacaoSaldoInicial to detect existing movements; without it initial
	// balance validation fails with a configuration error.
	if (movimentoCaixaBO == null) {
	    throw new ConfigurationException("O BO de movimento de caixa não foi configurado.");
	}
	return movimentoCaixaBO;
    }

    /**
     * @param movimentoCaixaBO
     *            the movimentoCaixaBO to set
     */
    public void setMovimentoCaixaBO(final MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
	this.movimentoCaixaBO = movimentoCaixaBO;
    }
}
