/*
 * Edits an in-memory collection of serial numbers in a dialog, not a persisted search. Lookups
 * scan that collection, duplicates are found by serial text, and an empty serialized collection
 * becomes an empty list. On initialisation, the request parameters quantidadeEsperada and
 * validaQuantidade set how many serials are expected and whether the count is checked. That check
 * runs both on validation and when an inclusion is confirmed. Search, resource and direct-include
 * actions throw UnsupportedOperationException, and the alter and delete actions are hidden.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.estoque.model.pojo.Serial;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.view.bean.impl.CollectionDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.ArrayList;
import java.util.Map;

public class SerialDialogoBean<Pojo extends Serial> extends CollectionDialogoManutencaoBean<Pojo, FormHelper> {

	private static final long serialVersionUID = 8407877813303573559L;

	private static final String PARAMETRO_QUANTIDADE_ESPERADA = "quantidadeEsperada";
	/**
	 * A null or 0 value here turns the count check off.
	 */
	private Integer quantidadeEsperada;

	private Boolean validaQuantidade;

	
	/**
	 * Matches by equals against the collection. In consulta mode with no match it falls back to
	 * the first element, and iterator().next() throws NoSuchElementException if the collection is
	 * empty.
	 */
	@Override
	protected Pojo busca(Pojo pojo) {
		// consulta eh tratada especialmente
		for (Pojo pj: getCollection()) {
			if (pj.equals(pojo)) {
				return pj;
			}
		}
		if ("consulta".equals(getModo())) {
			return getCollection().iterator().next(); 
		}
		return null;
	}

	
	@Override
	protected String descreve(Pojo pojo) {
		return new StringBuilder("Serial ").append(pojo.getSerial()).toString();
	}

	
	@Override
	protected boolean isPojoDuplicado(Pojo pojo1, Pojo pojo2) {
		// Two entries count as duplicates when their serial strings are equal, compared
		// case-sensitively. stringNotNull guards only the first operand.
		return NullUtil.stringNotNull(pojo1.getSerial()).equals(pojo2.getSerial()); 
	}

	
	protected void decodificaChave(final String chave) {
		if (!NullUtil.isEmpty(chave)) {
			// The key must be numeric, since Long.parseLong throws NumberFormatException
			// otherwise. An empty key leaves the id as it was.
			getPojo().setId(Long.parseLong(chave));
		}
	}

	
	@SuppressWarnings("unchecked")
	protected void limpa() {
		// Always creates a plain Serial, even when Pojo is a subclass; the cast is unchecked.
		this.setPojo((Pojo) new Serial());
	}

	
	@Override
	public void setColecaoSerializada(final String colecaoSerializada) {
		// An empty serialized string gives a fresh, empty ArrayList instead of being passed to the
		// superclass parser.
		if (NullUtil.isEmpty(colecaoSerializada)) {
			this.setCollection(new ArrayList<Pojo>());
		} else {
			super.setColecaoSerializada(colecaoSerializada);
		}
	}

	
	public String pesquisar() {
		throw new UnsupportedOperationException("SerialDialogoBean.pesquisar() não implementado."); 
	}

	
	public Map<String, Object> getResource() {
		throw new UnsupportedOperationException("SerialDialogoBean.getResource() não implementado."); 
	}

	
	public String incluir() {
		throw new UnsupportedOperationException("SerialDialogoBean.incluir() não implementado."); 
	}

	
	public String executarAlteracao() {
		return DESTINO_CONFIRMACAO_ALTERACAO;
	}

	
	/**
	 * The count check runs first, so a mismatch propagates as ValidationException and the
	 * inclusion is not confirmed.
	 */
	public String executarInclusao() {
		this.validaQuantidade();
		return DESTINO_CONFIRMACAO_INCLUSAO;
	}

	
	public Boolean getAlterarVisible() {
		return Boolean.FALSE;
	}

	
	public Boolean getExcluirVisible() {
		return Boolean.FALSE;
	}


	public Boolean getUsuarioGerente() {
		return Boolean.FALSE;
	}


	public Integer getQuantidadeEsperada() {
		return quantidadeEsperada;
	}


	public void setQuantidadeEsperada(final Integer quantidadeEsperada) {
		this.quantidadeEsperada = quantidadeEsperada;
	}


	@Override
	protected void efetuaInicializacao() {
		super.efetuaInicializacao();
		final String quantidadeString = this.getParameterService().getParameter(PARAMETRO_QUANTIDADE_ESPERADA);
		if (!NullUtil.isEmpty(quantidadeString)) {
			// The parsed number is truncated by the int cast; for example, 5.0 becomes 5.
			this.setQuantidadeEsperada((int) NumberUtil.fromLocalizedString(quantidadeString));
		} else {
			this.setQuantidadeEsperada(null);
		}

		// new Boolean(String) is true only for "true", in any case. A missing or different
		// parameter therefore sets false, and the getter's default of true applies only before
		// initialisation.
		this.setValidaQuantidade(new Boolean(this.getParameterService().getParameter("validaQuantidade")));
	}


	@Override
	protected void valida() {
		super.valida();
		this.validaQuantidade();
	}

	
	/**
	 * Caso a validacao esteja ativa e a quantidade esperada tenha sido informada, verifica se a quantidade
	 * de series digitadas (quando houver alguma) eh igual a quantidade esperada.
	 * @throws ValidationException
	 */
	protected void validaQuantidade() {
		// Example: with 5 expected, 3 typed serials throw, while 0 typed serials pass because an
		// empty collection is allowed.
		if (!NullUtil.booleanNotNull(this.getValidaQuantidade()) || NullUtil.integerNotNull(this.getQuantidadeEsperada()) == 0) {
			return;
		}
		final int qteInformada = this.getCollection().size();
		final int qteEsperada = this.getQuantidadeEsperada();
		if (qteInformada > 0 && qteInformada != qteEsperada) {
			throw new ValidationException(new StringBuilder().append("A quantidade de séries informadas (").append(qteInformada).append(") difere da ")
				.append("quantidade esperada (").append(qteEsperada).append("). Confira as séries digitadas e tente novamente.").toString());
		}
	}


	public Boolean getValidaQuantidade(){
		if(this.validaQuantidade == null) {
			this.validaQuantidade = Boolean.TRUE;
		}
		return validaQuantidade;
	}


	public void setValidaQuantidade(Boolean validaQuantidade){
		this.validaQuantidade = validaQuantidade;
	}
}
