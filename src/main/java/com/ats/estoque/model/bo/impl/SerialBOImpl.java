/*
 * Rules of serial number movements: where a number is in stock, which orders and transfers hold
 * it, and whether a movement of it may be made.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.InformacaoDocumentoOrigem;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.bo.RelacaoMovimentoEstoqueBO;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.dao.SerialDAO;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.auxiliar.MovimentoSerieAux;
import com.ats.estoque.model.pojo.filtro.RelatorioSeriesMovimentacaoFilter;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.estoque.model.util.TipoMovEstoqueUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SerialBOImpl<Pojo extends Serial> extends GenericBO<Pojo, Long> implements SerialBO<Pojo> {

	private static final long serialVersionUID = 718058554084322835L;

	private AcessoService<Permissao> acessoService;

	private RelacaoMovimentoEstoqueBO<RelacaoMovimentoEstoque> relacaoMovimentoEstoqueBO;

	@Override
	public Collection<Pojo> buscaSeriaisEmEstoque(Item item) {
		// Each overload forwards to listaEmEstoque and passes null for the item, branch or number
		// it does not take.
		return getSerialDAO().listaEmEstoque(item, null, null);
	}

	@Override
	public Collection<Pojo> buscaSeriaisEmEstoque(Item item, Filial filial) {
		return getSerialDAO().listaEmEstoque(item, filial, null);
	}

	@Override
	public Collection<Pojo> buscaSeriaisEmEstoque(String numeroSerie, Filial filial) {
		return getSerialDAO().listaEmEstoque(null, filial, numeroSerie);
	}

	@Override
	public Collection<Pojo> buscaSeriaisEmEstoque(Item item, String numeroSerie, Filial filial) {
		return getSerialDAO().listaEmEstoque(item, filial, numeroSerie);
	}

	@Override
	public Collection<Pojo> buscaSeriaisEmEstoque(String numeroSerie) {
		return getSerialDAO().listaEmEstoque(null, null, numeroSerie);
	}

	@Override
	public Collection<Pojo> listaSeriaisEmEstoqueForaDaLista(List<String> listaSeries, Filial filial) {
		return getSerialDAO().listaEmEstoqueForaDaLista(listaSeries, filial);
	}

	@Override
	public Collection<Pojo> listaSeriaisEmTransito(Filial filialDestino) {
		return getSerialDAO().listaEmTransito(filialDestino);
	}

	@Override
	public Pojo buscaPrimeiraEntrada(Pojo serial) {
		if (serial == null) {
			return null;
		}
		// The search covers any grid and any branch, because both codes are passed as null. A
		// serial without an item is looked up with a null item id.
		return primeiraEntrada(serial.getItem() == null ? null : serial.getItem().getId(), serial.getSerial(), null, null);
	}

	@Override
	public Pojo buscaPrimeiraEntrada(Long itemId, String numeroSerie, String codigoGrade, String codigoFilial) {
		return primeiraEntrada(itemId, numeroSerie, codigoGrade, codigoFilial);
	}

	private Pojo primeiraEntrada(Long itemId, String numeroSerie, String codigoGrade, String codigoFilial) {
		// The result is the first entry movement in the order listaMovimentos returns. When a
		// branch code is given, the code is compared, and a movement with no branch never matches.
		// Without an entry, the method returns null.
		for (Pojo mov : getSerialDAO().listaMovimentos(itemId, numeroSerie)) {
			if (TipoMovEstoqueUtil.isEntrada(mov.getTipoMovEstoque())
					&& (codigoFilial == null || (mov.getFilial() != null && codigoFilial.equals(mov.getFilial().getCodigoFilial())))) {
				return mov;
			}
		}
		return null;
	}

	@Override
	public Collection<Pojo> buscaMovimentosSerie(Long itemId, String numeroSerie) {
		return getSerialDAO().listaMovimentos(itemId, numeroSerie);
	}

	/**
	 * What is known of the document that first brought the serial into the stock.
	 */
	@Override
	public InformacaoDocumentoOrigem informacaoDocumentoOrigem(Pojo serial) {
		return buscaPrimeiraEntrada(serial) == null ? null : new InformacaoDocumentoOrigem();
	}

	@Override
	public void valida(Filial filial, Item item, int quantidadeMovimento, String serialIn) {
		List<String> seriais = new ArrayList<String>();
		// The text is split on runs of commas, semicolons and whitespace, so "A1, A2;A3  A4" gives
		// four numbers. The empty piece that a leading separator produces is dropped.
		for (String s : NullUtil.stringNotNull(serialIn).split("[,;\\s]+")) {
			if (!s.trim().isEmpty()) {
				seriais.add(s.trim());
			}
		}
		valida(filial, item, quantidadeMovimento, seriais, new MessageFormat("Item {0}"));
	}

	@Override
	public void valida(Filial filialDestino, Item item, int quantidadeMovimento, Iterable<String> seriais, MessageFormat descricao) {
		ListaMensagens msg = new ListaMensagens();
		// The label is the MessageFormat applied to the item code, so "Item {0}" with code 123
		// gives "Item 123: ". A null format gives no label.
		String prefixo = descricao == null ? "" : descricao.format(new Object[] { item == null ? "" : item.getCodigo() }) + ": ";
		Set<String> vistos = new HashSet<String>();
		int quantidade = 0;
		// Every entry is counted, including repeats and invalid ones. A repeat is reported once
		// per extra occurrence and is not checked for validity again. For example, A1, A1 with
		// quantity 2 gives one repeat error, and the count still matches.
		for (String numero : seriais) {
			quantidade++;
			if (!vistos.add(numero)) {
				msg.adicionarErro(prefixo + "o número de série " + numero + " foi informado mais de uma vez.");
			} else if (!isNumeroSerieValido(numero)) {
				msg.adicionarErro(prefixo + "o número de série " + numero + " é inválido.");
			}
		}
		// For example, three numbers typed for a quantity of 2 produce "foram informados 3 números
		// de série para a quantidade 2."
		if (quantidade != quantidadeMovimento) {
			msg.adicionarErro(new StringBuilder(prefixo).append("foram informados ").append(quantidade)
					.append(" números de série para a quantidade ").append(quantidadeMovimento).append(".").toString());
		}
		ValidationUtil.trataMensagens(msg);
	}

	@Override
	public boolean validaSerialTelefonia(Filial filial, Item item, String numeroSerial, ListaMensagens mensagens) {
		// Errors go into the caller's list and the method stops at the first failure, returning
		// false instead of throwing.
		if (!isNumeroSerieValido(numeroSerial)) {
			mensagens.adicionarErro("O número de série " + numeroSerial + " é inválido.");
			return false;
		}
		if (!serialEstaDisponivel(filial, item, numeroSerial)) {
			mensagens.adicionarErro("O número de série " + numeroSerial + " não se encontra no estoque da filial.");
			return false;
		}
		return true;
	}

	@Override
	public boolean serialEstaDisponivel(Filial filial, Item item, String numeroSerial) {
		// A number is available when it is in stock for the item at the branch and no order holds
		// it as pending. The null order id means no order is left out of that check.
		return !getSerialDAO().listaEmEstoque(item, filial, numeroSerial).isEmpty()
				&& getSerialDAO().codigoPedidoPendente(item, numeroSerial, null) == null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Serial> buscaPorCampo(String campo, String valor) {
		// The generic DAO list is cast to List<Serial> unchecked.
		return (List<Serial>) getDao().listaPorCampo(campo, valor);
	}

	@Override
	public Collection<MovimentoSerieAux> buscaSeriaisFiltradosRelatorioMovimentacao(RelatorioSeriesMovimentacaoFilter filtro) {
		List<MovimentoSerieAux> retorno = new ArrayList<MovimentoSerieAux>();
		// Each movement becomes one report row. The item and branch fields stay null when the
		// movement has none, and the document number is set only when the serial has a relation to
		// a stock movement.
		for (Pojo serial : getSerialDAO().listaMovimentosRelatorio(filtro)) {
			MovimentoSerieAux aux = new MovimentoSerieAux();
			aux.setSerial(serial.getSerial());
			aux.setCodigo(serial.getItem() == null ? null : serial.getItem().getCodigo());
			aux.setDescricao(serial.getItem() == null ? null : serial.getItem().getDescricao());
			aux.setFilial(serial.getFilial() == null ? null : serial.getFilial().getNome());
			aux.setDataMovimento(serial.getDataMovimento());
			aux.setTipoMovEstoque(serial.getTipoMovEstoque());
			// the number of the document that moved it, as the stock movements' query gives it
			if (serial.getRelacaoSerial() != null && serial.getRelacaoSerial().getRelacaoEstoque() != null) {
				aux.setDocumento(getRelacaoMovimentoEstoqueBO().descreveNumeroDocumentoOrigem(serial.getRelacaoSerial().getRelacaoEstoque().getId()));
			}
			retorno.add(aux);
		}
		return retorno;
	}

	/**
	 * Letters, digits and the separators - / . only, up to 30 characters.
	 */
	@Override
	public boolean isNumeroSerieValido(String numeroSerie) {
		// A null number fails, and at least one character is needed. Only ASCII letters pass, so
		// "AB-12/3.4" is valid while "AB 12" and "AÇ1" are not.
		return numeroSerie != null && numeroSerie.length() <= 30 && numeroSerie.matches("[A-Za-z0-9./-]+");
	}

	@Override
	public Integer geraSequencia(Pojo serial) {
		// The next sequence is the highest stored for the item and number plus one, so a highest
		// of 4 gives 5. A null item id is passed when the serial has no item.
		Integer maior = getSerialDAO().maiorSequencia(serial.getItem() == null ? null : serial.getItem().getId(), serial.getSerial());
		return NullUtil.integerNotNull(maior) + 1;
	}

	/**
	 * Saves each movement as the latest one of its number, turning the previous latest off.
	 */
	@Override
	public void salvaSeriais(Iterable<Pojo> seriais) {
		// The previous latest movement is turned off before this one is saved as latest. A serial
		// that is itself the latest is not turned off, thanks to the equals test. A sequence is
		// generated only when none is set, and the id decides between inclui and altera.
		for (Pojo serial : seriais) {
			Pojo anterior = getSerialDAO().buscaUltimoMovimento(serial.getItem() == null ? null : serial.getItem().getId(), serial.getSerial());
			if (anterior != null && !anterior.equals(serial)) {
				getSerialDAO().atualizaUltimoMovimento(anterior, false);
			}
			if (serial.getSequencia() == null) {
				serial.setSequencia(geraSequencia(serial));
			}
			serial.setUltimoMov(true);
			if (serial.getId() == null) {
				getDao().inclui(serial);
			} else {
				getDao().altera(serial);
			}
		}
	}

	@Override
	public Integer serialEmPedido(Item item, String numeroSerie) {
		// This returns the code of the order holding the number, or null.
		return getSerialDAO().codigoPedido(item, numeroSerie);
	}

	@Override
	public Date dataEmissao(Pojo serial) {
		// The issue date is the movement date of the number's first entry, in any branch.
		Pojo entrada = buscaPrimeiraEntrada(serial);
		return entrada == null ? null : entrada.getDataMovimento();
	}

	@Override
	public Integer serialPendenteEmOutroPedido(Item item, String numeroSerie, Long pedidoId) {
		// The order id is passed through to the DAO. serialPendenteEmPedido below passes null in
		// its place.
		return getSerialDAO().codigoPedidoPendente(item, numeroSerie, pedidoId);
	}

	@Override
	public Integer serialPendenteEmPedido(Item item, String numeroSerie) {
		return getSerialDAO().codigoPedidoPendente(item, numeroSerie, null);
	}

	/**
	 * An entry may not bring in a number that is already in stock at some branch.
	 */
	@Override
	public void validaSerieParaMovimentoEntrada(TipoMovEstoque tipo, Item item, List<String> seriais, ListaMensagens mensagens) {
		// The stock search covers every branch (null branch). One error is added per stock record
		// found, each naming that record's branch code.
		for (String numero : NullUtil.listNotNull(seriais)) {
			for (Pojo emEstoque : getSerialDAO().listaEmEstoque(item, null, numero)) {
				mensagens.adicionarErro(new StringBuilder("O número de série ").append(numero).append(" já se encontra no estoque da filial ")
						.append(emEstoque.getFilial() == null ? "" : emEstoque.getFilial().getCodigoFilial()).append(".").toString());
			}
		}
	}

	/**
	 * An exit may only take numbers in stock at the branch.
	 */
	@Override
	public void validaSerieParaMovimentoSaida(Filial filial, TipoMovEstoque tipo, Item item, List<String> seriais, ListaMensagens mensagens) {
		for (String numero : NullUtil.listNotNull(seriais)) {
			// The branch code in the message is left out when no branch is given.
			if (getSerialDAO().listaEmEstoque(item, filial, numero).isEmpty()) {
				mensagens.adicionarErro(new StringBuilder("O número de série ").append(numero).append(" não se encontra no estoque da filial ")
						.append(filial == null ? "" : filial.getCodigoFilial()).append(".").toString());
			}
		}
	}

	/**
	 * The serials in stock at the branches on the date (all branches when none is given).
	 */
	@Override
	public Collection<Pojo> buscaSeriaisEmEstoquePosicaoEstoque(Item item, Filial[] filiais, Date dataVerificacao) {
		// Without a date, the current stock is returned: per given branch, one after another, or
		// everything when no branch is given. With a date, the last movement of each number up to
		// that date is kept when it is an entry and its branch is in the list, compared with
		// Filial.equals.
		if (dataVerificacao == null) {
			List<Pojo> retorno = new ArrayList<Pojo>();
			if (filiais == null || filiais.length == 0) {
				return getSerialDAO().listaEmEstoque(item, null, null);
			}
			for (Filial filial : filiais) {
				retorno.addAll(getSerialDAO().listaEmEstoque(item, filial, null));
			}
			return retorno;
		}
		List<Pojo> retorno = new ArrayList<Pojo>();
		for (Pojo ultimo : ultimosAteAData(item, null, dataVerificacao).values()) {
			if (TipoMovEstoqueUtil.isEntrada(ultimo.getTipoMovEstoque())
					&& (filiais == null || filiais.length == 0 || Arrays.asList(filiais).contains(ultimo.getFilial()))) {
				retorno.add(ultimo);
			}
		}
		return retorno;
	}

	@Override
	public Collection<Pojo> listaSeriaisEmEstoqueAnterioresAData(Item item, Filial filial, Date data) {
		List<Pojo> retorno = new ArrayList<Pojo>();
		// This works like the dated case above for a single branch, and a null branch keeps every
		// branch.
		for (Pojo ultimo : ultimosAteAData(item, null, data).values()) {
			if (TipoMovEstoqueUtil.isEntrada(ultimo.getTipoMovEstoque()) && (filial == null || filial.equals(ultimo.getFilial()))) {
				retorno.add(ultimo);
			}
		}
		return retorno;
	}

	private Map<String, Pojo> ultimosAteAData(Item item, Filial filial, Date data) {
		// A later movement of the same number overwrites the earlier one, so each number keeps the
		// last movement the DAO returns for it. For example, A1 entered and then left keeps the
		// exit and drops out of the stock lists. The map keeps the order in which each number
		// first appears.
		Map<String, Pojo> ultimos = new LinkedHashMap<String, Pojo>();
		for (Pojo mov : getSerialDAO().listaMovimentosAteAData(item, filial, data)) {
			ultimos.put(mov.getSerial(), mov);
		}
		return ultimos;
	}

	@Override
	public Boolean existeMovimentoSaidaSerialAposAData(Item item, Filial filial, Date data, String numeroSerie) {
		// The DAO answer is returned as is, so it may be null.
		return getSerialDAO().existeSaidaAposAData(item, filial, data, numeroSerie);
	}

	/**
	 * Throws when an order still holds one of the numbers that the movement would change.
	 */
	@Override
	public void verificaSerialUtilizadaPedido(Item item, TipoMovEstoque movEstoque, List<String> numeroSerials) {
		// Every number held by a pending order adds its own message, so all conflicts are listed
		// together before trataMensagens is called.
		ListaMensagens msg = new ListaMensagens();
		for (String numero : NullUtil.listNotNull(numeroSerials)) {
			Integer pedido = getSerialDAO().codigoPedidoPendente(item, numero, null);
			if (pedido != null) {
				msg.adicionarErro(new StringBuilder("O número de série ").append(numero).append(" está sendo utilizado no pedido ")
						.append(pedido).append(".").toString());
			}
		}
		ValidationUtil.trataMensagens(msg);
	}

	@Override
	public void validaUltimoMovimentoSerial(Pojo serial) {
		// The stored latest movement of the number must be this very serial. Any other record
		// found means the number moved again afterwards. A number with no movement found passes.
		Pojo ultimo = getSerialDAO().buscaUltimoMovimento(serial.getItem() == null ? null : serial.getItem().getId(), serial.getSerial());
		if (ultimo != null && !ultimo.equals(serial)) {
			throw new ValidationException(new StringBuilder("O número de série ").append(serial.getSerial())
					.append(" possui movimentações posteriores e não pode ser alterado.").toString());
		}
	}

	/**
	 * Throws when the number moved again after the movement being changed.
	 */
	@Override
	public void validaUltimoMovimentoSerial(Long itemId, String numeroSerie) {
		// Unlike the overload above, this decides by the ultimoMov flag of the record the DAO
		// returns, not by comparing it with a given serial.
		Pojo ultimo = getSerialDAO().buscaUltimoMovimento(itemId, numeroSerie);
		if (ultimo != null && !NullUtil.booleanNotNull(ultimo.getUltimoMov())) {
			throw new ValidationException(new StringBuilder("O número de série ").append(numeroSerie)
					.append(" possui movimentações posteriores e não pode ser alterado.").toString());
		}
	}

	@Override
	public Pojo buscaUltimaMovimentacaoSerial(Long itemId, String numeroSerie) {
		return getSerialDAO().buscaUltimoMovimento(itemId, numeroSerie);
	}

	/**
	 * The problems of each serial, keyed by number: invalid numbers, repeated numbers and entries
	 * of numbers already in stock.
	 */
	@Override
	public Map<String, ListaMensagens> validaSeriais(Iterable<Pojo> seriais, Map<String, ListaMensagens> valores) {
		// The given map is filled in place and returned, and a new one is made when it is null.
		// For each serial only the first failing rule is reported: invalid, repeated or already in
		// stock. The first occurrence of a repeated number is not flagged, and a third A1 replaces
		// the second one's entry.
		Map<String, ListaMensagens> retorno = valores == null ? new HashMap<String, ListaMensagens>() : valores;
		Set<String> vistos = new HashSet<String>();
		for (Pojo serial : seriais) {
			ListaMensagens msg = new ListaMensagens();
			String numero = serial.getSerial();
			if (!isNumeroSerieValido(numero)) {
				msg.adicionarErro("Número de série inválido.");
			} else if (!vistos.add(numero)) {
				msg.adicionarErro("Número de série repetido.");
			} else if (TipoMovEstoqueUtil.isEntrada(serial.getTipoMovEstoque())
					&& !getSerialDAO().listaEmEstoque(serial.getItem(), null, numero).isEmpty()) {
				msg.adicionarErro("Número de série já se encontra em estoque.");
			}
			// Only numbers with errors get an entry, so an empty result means every serial passed.
			if (msg.contemErros()) {
				retorno.put(numero, msg);
			}
		}
		return retorno;
	}

	/**
	 * This is the typed view of the generic DAO, an unchecked cast that assumes a SerialDAO was
	 * configured.
	 */
	protected SerialDAO<Pojo> getSerialDAO() {
		return (SerialDAO<Pojo>) getDao();
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("AcessoService não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * This collaborator is needed only for the document numbers in the movement report. It throws
	 * ConfigurationException while unset.
	 */
	public RelacaoMovimentoEstoqueBO<RelacaoMovimentoEstoque> getRelacaoMovimentoEstoqueBO() {
		if (relacaoMovimentoEstoqueBO == null) {
			throw new ConfigurationException("BO de relação de movimento de estoque não configurado.");
		}
		return relacaoMovimentoEstoqueBO;
	}

	public void setRelacaoMovimentoEstoqueBO(RelacaoMovimentoEstoqueBO<RelacaoMovimentoEstoque> relacaoMovimentoEstoqueBO) {
		this.relacaoMovimentoEstoqueBO = relacaoMovimentoEstoqueBO;
	}

}
