/*
 * Manages fiscal classifications. preparaGravacao gives new records without a code a generated
 * one, valida checks the NCM/NBS and IPI rules before the base validation, and exclui refuses
 * records whose sync flag is set. Two collaborators are injected through setters: a numeric
 * generator and the branch BO. Their getters throw ConfigurationException when unset, so saving a
 * new uncoded record, or asking whether the revenue-nature code is mandatory, fails without them.
 * Revenue-nature codes are checked against the first column of a CSV bundled beside the class,
 * read again on every check. The rest forwards synchronization queries to the DAO.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ClassificacaoFiscalBO;
import com.ats.basico.model.dao.itemestoque.ClassificacaoFiscalDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ClassificacaoFiscalBOImpl<Pojo extends ClassificacaoFiscal> extends GenericBO<Pojo, Long>
		implements ClassificacaoFiscalBO<Pojo> {

	private static final long serialVersionUID = -1129968227760328785L;

	private GeradorNumerico geradorCodigo;
	private FilialBO<Filial> filialBO;

	/**
	 * Unchecked cast of the injected DAO; every query in this class goes through it.
	 */
	private ClassificacaoFiscalDAO<Pojo> getClassificacaoFiscalDAO() {
		return (ClassificacaoFiscalDAO<Pojo>) getDao();
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		pojo.setSincronizadoECF(NullUtil.booleanNotNull(pojo.getSincronizadoECF()));
		return super.preencheDefaults(pojo);
	}
	
	@Override
	protected void preparaGravacao(Pojo pojo) {
		super.preparaGravacao(pojo);
		
		// Only new records (no id) whose code is null or zero get a generated code. For example, a
		// new record with codigo 0 receives proximo().intValue(), while an existing record with
		// code 0 keeps it.
		if(pojo.getId() == null && NullUtil.integerNotNull(pojo.getCodigo()) == 0) {
			pojo.setCodigo(getGeradorCodigo().proximo().intValue());
		}
	}

	@Override
	public Pojo buscaPorCodigoClassificacao(String codigo) {
		return getClassificacaoFiscalDAO().buscaPorCodigoClassificacao(codigo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		// 1. NCM se preenchida, não deve haver repetição
		// 2. NBS se preenchida, não deve haver repetição
		ListaMensagens msg = new ListaMensagens();
		// Errors accumulate in msg and are handed over together to trataMensagens, so every broken
		// rule is collected rather than stopping at the first.
		ValidationDSL validation = new ValidationDSL(msg);

		if(!NullUtil.isEmpty(pojo.getCodigoNcm())){
			validation.verdadeiro("Já existe uma classificação fiscal com este código NCM.",
					!getClassificacaoFiscalDAO().isCodigoNcmRepetido(pojo));
		}

		if(!NullUtil.isEmpty(pojo.getCodigoNbs())){
			validation.verdadeiro("Já existe uma classificação fiscal com este código NBS.",
					!getClassificacaoFiscalDAO().isCodigoNbsRepetido(pojo));
		}

		// Exactly one of NCM or NBS is expected. If both are empty, both fields are reported. NCM
		// alone must be 7 or 8 characters, so a 6-character NCM fails. NBS alone may be at most 9
		// characters. When both are filled, none of these branches runs, and the check below
		// reports it.
		if(NullUtil.isEmpty(pojo.getCodigoNcm()) && NullUtil.isEmpty(pojo.getCodigoNbs())){
			msg.adicionarErro("O preenchimento do campo \"Código NCM\" é obrigatório.");
			msg.adicionarErro("O preenchimento do campo \"Código NBS\" é obrigatório.");
		}else if(NullUtil.isEmpty(pojo.getCodigoNbs()) && (NullUtil.length(pojo.getCodigoNcm()) < 7 || NullUtil.length(pojo.getCodigoNcm()) > 8)){
			msg.adicionarErro("O campo código NCM requer o tamanho de 7 ou 8 dígitos.");
		}else if(NullUtil.isEmpty(pojo.getCodigoNcm()) && NullUtil.length(pojo.getCodigoNbs()) > 9){
			msg.adicionarErro("O campo código NBS requer no mínimo 1 dígito e no máximo 9 dígitos.");
		}

		if(!NullUtil.isEmpty(pojo.getCodigoNcm()) && !NullUtil.isEmpty(pojo.getCodigoNbs())){
			msg.adicionarErro("Os campos \"Código NCM\" e \"Código NBS\" não poderão ser informados para a mesma classificação fiscal.");
		}

		// Rate and fixed IPI value clash only when both are positive; a zero or null in either one
		// passes.
		if(BigDecimalUtil.isPositive(pojo.getAliquotaIPI()) && BigDecimalUtil.isPositive(pojo.getValorIPI())){
			msg.adicionarErro("Não é permitido informar alíquota e valor ao mesmo tempo. Favor, informar somente um dos dois.");
		}

		// These messages are processed before super.valida runs, so the local rules come ahead of
		// the base validation.
		ValidationUtil.trataMensagens(msg);

		return super.valida(pojo);
	}

	/**
	 * O preenchimento do campo de Cod. Nat. Receitas é obrigatório somente quando houver filial ativa
	 * enquadrada no regime Normal; caso contrário o preenchimento do campo é opcional.
	 * @return true - se tiver obrigatorio e false - se for opcional.
	 */
	@Override
	public boolean isCodigoNatReceitaObrigatorio(){
		final Collection<Filial> filiais = getFilialBO().buscaTodos();
		boolean isObrigatorio = false;
		// The loop does not stop at the first match: the result is true if any active branch has a
		// Normal regime, and false when there are no branches at all.
		for(Filial filial : filiais){
			if(filial.getAtivo() && RegimeTributario.isNormal(filial.getRegimeTributario())){
				isObrigatorio = true;
			}
		}
		return isObrigatorio;
	}

	/**
	 *
	 * Realiza a busca em um arquivo fixo se o codigoNatReceita informado existe.
	 * Código vazio é considerado válido.
	 *
	 */
	@Override
	public boolean verificaExistenciaCodigoNatReceita(String codigoNatInformado){
		if(codigoNatInformado != null && !codigoNatInformado.isEmpty()){
			// The CSV is reloaded on each call, and the match against its first column is exact
			// and case-sensitive.
			List<String> codigos = retonarValoresNatReceita();
			return codigos.contains(codigoNatInformado);
		}
		return true;
	}
	public List<String> retonarValoresNatReceita(){
		List<String> retorno = new ArrayList<>();
		InputStream in = null;
		BufferedReader rd = null;
		try{
			in = ClassificacaoFiscalBOImpl.class.getResourceAsStream("resource/CodNatReceita.csv");
			rd = new BufferedReader(new InputStreamReader(in));
			String s;
			while ((s = rd.readLine()) != null) {
				if (!NullUtil.isEmpty(s)) {
					// Only the text before the first semicolon is kept; a line with no semicolon
					// is kept whole.
					String[] colunas = s.split(";");
					retorno.add(colunas[0]);
				}
			}
			return retorno;
		}catch (IOException e){
			throw new ConfigurationException("Erro ao carregar as Arquivo com codigo natReceitas", e);
		}catch (Exception e) {
			throw new ConfigurationException("Erro ao carregar as Arquivo com codigo natReceitas", e);
		}finally {
			IOUtil.fecha(in);
			IOUtil.fecha(rd);
		}
	}

	public GeradorNumerico getGeradorCodigo() {
		if (geradorCodigo == null) {
			throw new ConfigurationException("Gerador de código não informado.");
		}
		return geradorCodigo;
	}

	public void setGeradorCodigo(GeradorNumerico geradorCodigo) {
		this.geradorCodigo = geradorCodigo;
	}

	@Override
	public void inicializaParaExibicao(Pojo t) {
		// Only null values are replaced with zero; values already present stay as they are.
		if(t.getAliquotaIPI() == null){
			t.setAliquotaIPI(BigDecimalUtil.ZERO);
		}
		if(t.getValorIPI() == null){
			t.setValorIPI(BigDecimal.valueOf(0L));
		}
	}

	@Override
	public List<Pojo> sincronizaDadosClassificacaoFiscalJava(Date dataVersion, Long ultimoIdSincronizado) {
		return getClassificacaoFiscalDAO().sincronizaDadosClassificacaoFiscalJava(dataVersion, NullUtil.longNotNull(ultimoIdSincronizado));
	}

	@Override
	public List<Pojo> buscaClassificacaoFiscalPeloIds(Long[] idsSincronizar) {
		return getClassificacaoFiscalDAO().buscaClassificacaoFiscalPeloIds(idsSincronizar);
	}

	@Override
	public Collection<ClassificacaoFiscal> listaClassificacoesProduto() {
		return getClassificacaoFiscalDAO().listaClassificacoesProduto();
	}

	@Override
	public void marcaComoSincronizadoECF(final Collection<Long> ids) {
		getClassificacaoFiscalDAO().marcaComoSincronizadoECF(ids);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		// Reloading first means the sync flag tested is the stored one, not whatever the caller's
		// copy holds.
		pojo = recarrega(pojo);
		if(NullUtil.booleanNotNull(pojo.getSincronizadoECF())) {
			final ListaMensagens msg = new ListaMensagens();
			msg.adicionarErro("Não será possível excluir o registro, pois já está sincronizado com o Resulth ECF.");
			// Rejection reuses the same trataMensagens path as valida before the base deletion
			// would run.
			ValidationUtil.trataMensagens(msg);
		}
		return super.exclui(pojo);
	}

	@Override
	public Integer quantidadeASincronizarECF(Date version, final Long ultimoIdSincronizado) {
		return getClassificacaoFiscalDAO().quantidadeASincronizarECF(version, ultimoIdSincronizado);
	}

	public FilialBO<Filial> getFilialBO() {
		if(filialBO == null){
			throw new ConfigurationException("O BO de filial não configurado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

}
