/*
 * Business rules of the credits of people over the generic DAO. The credits of a person are read
 * through the person (found by code with the person BO when only the code is given) and narrowed
 * in memory by branch and code. The value still available in a credit is its value less what was
 * already used. Liquidations by credit take the available credits oldest first, or one per credit
 * chosen by hand; they only build the LiquidacaoCredito objects, the liquidation that saves them
 * updates the value used. The origin of a credit is described by the entity and id its
 * relationship points to.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.financeiro.model.pojo.RelacionaCredito;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.DescricaoObjeto;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CreditoBOImpl<Pojo extends Credito> extends GenericBO<Pojo, Long> implements CreditoBO<Pojo> {

	private static final long serialVersionUID = 4892037750377365074L;

	/**
	 * Values below this are taken as zero, so rounding residues of Double sums are not credit.
	 */
	private static final double TOLERANCIA = 0.005d;

	/**
	 * Oldest credit first; the id breaks ties of the same date.
	 */
	private static final Comparator<Credito> MAIS_ANTIGO_PRIMEIRO = new Comparator<Credito>() {

		@Override
		public int compare(Credito o1, Credito o2) {
			int res = compara(o1.getDataCredito(), o2.getDataCredito());
			if (res != 0) {
				return res;
			}
			return compara(o1.getId(), o2.getId());
		}

		private <T extends Comparable<T>> int compara(T a, T b) {
			if (a == null) {
				return b == null ? 0 : 1;
			}
			return b == null ? -1 : a.compareTo(b);
		}
	};

	private PessoaBO<Pessoa> pessoaBO;

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		// the dialog compares and saves in a later request what it read in this one
		if (pojo != null && pojo.getId() != null) {
			for (String propriedade : new String[] { "pessoa", "filial" }) {
				inicializaPropriedade(pojo, propriedade);
			}
		}
	}

	@Override
	public Pojo buscaCredito(String codigo, Filial filial, Pessoa pessoa) {
		for (Pojo credito : creditosPessoa(pessoa)) {
			if (NullUtil.stringNotNull(codigo).equals(NullUtil.stringNotNull(credito.getCodigo())) && mesmaFilial(filial, credito.getFilial())) {
				return credito;
			}
		}
		return null;
	}

	@Override
	public Collection<Pojo> buscaCreditosDisponiveis(Filial filial, Pessoa pessoa) {
		List<Pojo> disponiveis = new ArrayList<Pojo>();
		for (Pojo credito : creditosPessoa(pessoa)) {
			if ((filial == null || mesmaFilial(filial, credito.getFilial())) && disponivel(credito) > TOLERANCIA) {
				disponiveis.add(credito);
			}
		}
		Collections.sort(disponiveis, MAIS_ANTIGO_PRIMEIRO);
		return disponiveis;
	}

	@Override
	public boolean validaSeExisteCreditoUtilizado(String codigo, Pessoa pessoa, Filial filial) {
		Pojo credito = buscaCredito(codigo, filial, pessoa);
		return credito != null && NullUtil.doubleNotNull(credito.getValorUtilizado()) > TOLERANCIA;
	}

	@Override
	public boolean creditoRepetido(Pojo credito) {
		if (credito == null || NullUtil.isEmpty(credito.getCodigo())) {
			return false;
		}
		for (Pojo outro : creditosPessoa(credito.getPessoa())) {
			if (credito.getCodigo().equals(outro.getCodigo()) && mesmaFilial(credito.getFilial(), outro.getFilial())
					&& (credito.getId() == null || !credito.getId().equals(outro.getId()))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Double totalDisponivelPessoa(Filial filial, String codigoPessoa) {
		double total = 0d;
		for (Pojo credito : buscaCreditosDisponiveis(filial, pessoaPeloCodigo(codigoPessoa))) {
			total += disponivel(credito);
		}
		return DoubleUtil.round(total, 2);
	}

	/**
	 * Every credit of the person with value available, none of it chosen yet (value zero).
	 */
	@Override
	public Collection<ChaveValor<Credito, Double>> creditosDisponiveisPessoa(String codigoPessoa) {
		Collection<ChaveValor<Credito, Double>> retorno = new ArrayList<ChaveValor<Credito, Double>>();
		for (Pojo credito : buscaCreditosDisponiveis(null, pessoaPeloCodigo(codigoPessoa))) {
			retorno.add(new ChaveValorImpl<Credito, Double>(credito, 0d));
		}
		return retorno;
	}

	@Override
	public Map<Credito, DescricaoObjeto<?>> origensCreditosPessoa(String codigoPessoa) {
		Map<Credito, DescricaoObjeto<?>> origens = new LinkedHashMap<Credito, DescricaoObjeto<?>>();
		for (Pojo credito : buscaCreditosDisponiveis(null, pessoaPeloCodigo(codigoPessoa))) {
			for (RelacionaCredito relacionamento : NullUtil.collectionNotNull(credito.getRelacionamentos())) {
				DescricaoObjeto<?> descricao = descreveOrigem(relacionamento);
				if (descricao != null) {
					origens.put(credito, descricao);
					break;
				}
			}
		}
		return origens;
	}

	/**
	 * "Pedido 15" for a relationship to the entity Pedido with id 15; null when it points nowhere.
	 */
	@Override
	public DescricaoObjeto<?> descreveOrigem(RelacionaCredito relacionamento) {
		if (relacionamento == null || NullUtil.isEmpty(relacionamento.getEntidadeOrigem())) {
			return null;
		}
		StringBuilder descricao = new StringBuilder(relacionamento.getEntidadeOrigem());
		if (relacionamento.getIdOrigem() != null) {
			descricao.append(' ').append(relacionamento.getIdOrigem());
		}
		return new DescricaoObjeto<RelacionaCredito>(relacionamento, descricao.toString());
	}

	@Override
	public Collection<LiquidacaoCredito> montaLiquidacoesCredito(String codigoPessoa, double valor) {
		Collection<LiquidacaoCredito> liquidacoes = new ArrayList<LiquidacaoCredito>();
		double restante = DoubleUtil.round(valor, 2);
		for (Pojo credito : buscaCreditosDisponiveis(null, pessoaPeloCodigo(codigoPessoa))) {
			if (restante <= TOLERANCIA) {
				break;
			}
			double usado = DoubleUtil.round(Math.min(disponivel(credito), restante), 2);
			liquidacoes.add(novaLiquidacao(credito, usado));
			restante = DoubleUtil.round(restante - usado, 2);
		}
		if (restante > TOLERANCIA) {
			throw new ValidationException("A pessoa não possui crédito disponível suficiente. Faltam " + formata(restante) + ".");
		}
		return liquidacoes;
	}

	@Override
	public Collection<LiquidacaoCredito> montaLiquidacoesCredito(String codigoPessoa, Collection<ChaveValor<Credito, Double>> selecao) {
		Pessoa pessoa = pessoaPeloCodigo(codigoPessoa);
		Collection<LiquidacaoCredito> liquidacoes = new ArrayList<LiquidacaoCredito>();
		for (ChaveValor<Credito, Double> item : NullUtil.collectionNotNull(selecao)) {
			double valor = DoubleUtil.round(NullUtil.doubleNotNull(item.getValor()), 2);
			if (item.getChave() == null || valor <= TOLERANCIA) {
				continue;
			}
			Pojo credito = recarregaCredito(item.getChave());
			if (pessoa != null && credito.getPessoa() != null && !pessoa.getId().equals(credito.getPessoa().getId())) {
				throw new ValidationException("O crédito " + NullUtil.stringNotNull(credito.getCodigo()) + " não pertence à pessoa " + codigoPessoa + ".");
			}
			liquidacoes.add(novaLiquidacao(credito, valor));
		}
		return liquidacoes;
	}

	/**
	 * Each value chosen must be positive, not above what is available in the credit and, when a
	 * branch is required, in a credit of that branch.
	 */
	@Override
	public void valida(Filial filialRequerida, Collection<ChaveValor<Credito, Double>> selecao) {
		ListaMensagens mensagens = new ListaMensagens();
		for (ChaveValor<Credito, Double> item : NullUtil.collectionNotNull(selecao)) {
			if (item.getChave() == null || item.getValor() == null || item.getValor().doubleValue() == 0d) {
				continue;
			}
			Pojo credito = recarregaCredito(item.getChave());
			String codigo = NullUtil.stringNotNull(credito.getCodigo());
			double valor = DoubleUtil.round(item.getValor(), 2);
			if (valor < 0d) {
				mensagens.adicionarErro("O valor utilizado do crédito " + codigo + " não pode ser negativo.");
			}
			if (valor - disponivel(credito) > TOLERANCIA) {
				mensagens.adicionarErro("O valor utilizado do crédito " + codigo + " (" + formata(valor) + ") é maior que o disponível ("
						+ formata(disponivel(credito)) + ").");
			}
			if (filialRequerida != null && !mesmaFilial(filialRequerida, credito.getFilial())) {
				mensagens.adicionarErro("O crédito " + codigo + " não pertence à filial " + NullUtil.stringNotNull(filialRequerida.getCodigoFilial()) + ".");
			}
		}
		if (mensagens.contemErros()) {
			throw new ValidationException(mensagens);
		}
	}

	/**
	 * Value of the credit not used yet, rounded to cents.
	 */
	protected double disponivel(Credito credito) {
		return DoubleUtil.round(NullUtil.doubleNotNull(credito.getValorCredito()) - NullUtil.doubleNotNull(credito.getValorUtilizado()), 2);
	}

	protected List<Pojo> creditosPessoa(Pessoa pessoa) {
		if (pessoa == null || pessoa.getId() == null) {
			return new ArrayList<Pojo>();
		}
		return getDao().listaPorCampo("pessoa", pessoa);
	}

	protected Pessoa pessoaPeloCodigo(String codigoPessoa) {
		if (NullUtil.isEmpty(codigoPessoa)) {
			return null;
		}
		return getPessoaBO().buscaPeloCodigo(codigoPessoa);
	}

	private Pojo recarregaCredito(Credito credito) {
		Pojo atual = credito.getId() == null ? null : getDao().buscaPelaChave(credito.getId());
		if (atual == null) {
			throw new ValidationException("Crédito " + NullUtil.stringNotNull(credito.getCodigo()) + " não encontrado.");
		}
		return atual;
	}

	private LiquidacaoCredito novaLiquidacao(Credito credito, double valor) {
		LiquidacaoCredito liquidacao = new LiquidacaoCredito();
		liquidacao.setCredito(credito);
		liquidacao.setValorLiquidacao(valor);
		return liquidacao;
	}

	/**
	 * Same branch when both are absent or both have the same id.
	 */
	private static boolean mesmaFilial(Filial a, Filial b) {
		if (a == null || b == null) {
			return a == b;
		}
		return a.getId() != null && a.getId().equals(b.getId());
	}

	private static String formata(double valor) {
		return NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(valor);
	}

	public PessoaBO<Pessoa> getPessoaBO() {
		if (pessoaBO == null) {
			throw new ConfigurationException("BO de pessoa não configurado.");
		}
		return pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}
}
