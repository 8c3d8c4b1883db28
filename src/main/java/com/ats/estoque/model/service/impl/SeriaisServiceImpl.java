/*
 * Serial numbers moved by document lines: fills each relation's Serial movement (item, branch,
 * type, date, user), checks that entries bring numbers not in stock and exits take numbers in
 * stock at the branch, and saves or removes the movements keeping the latest one marked.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.estoque.model.util.TipoMovEstoqueUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only the two injected services; each getter throws ConfigurationException when its service
 * was not set.
 */
public class SeriaisServiceImpl<Pojo extends RelacaoSerial> implements SeriaisService<Pojo>, Serializable {

	private static final long serialVersionUID = 732660303530373350L;

	private SerialBO<Serial> serialBO;

	private AcessoService<Permissao> acessoService;

	@Override
	public void valida(Pojo pojo, String descricao) {
		ListaMensagens msg = new ListaMensagens();
		valida(pojo, descricao, msg);
		ValidationUtil.trataMensagens(msg);
	}

	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		Serial serial = pojo == null ? null : pojo.getSerial();
		// A relation without a Serial, or with an empty number, stops here, before the BO format
		// check.
		if (serial == null || NullUtil.isEmpty(serial.getSerial())) {
			msg.adicionarErro(NullUtil.stringNotNull(descricao) + ": número de série não informado.");
			return false;
		}
		// The BO judges the number's format; only the first failing check adds a message.
		if (!getSerialBO().isNumeroSerieValido(serial.getSerial())) {
			msg.adicionarErro(NullUtil.stringNotNull(descricao) + ": o número de série " + serial.getSerial() + " é inválido.");
			return false;
		}
		return true;
	}

	@Override
	public boolean preencheColecao(Collection<Pojo> relacoesSerial, ListaMensagens msgs, Integer qtd, Item item) {
		// Branch, user and date all come from the logged access; the Integer is passed on
		// unchanged into the movement type position of the seven-argument overload.
		return preencheColecao(relacoesSerial, msgs, qtd, item, getAcessoService().getFilial(), getAcessoService().getUsuario(),
				getAcessoService().getDataAcesso());
	}

	@Override
	public boolean preencheColecao(Collection<Pojo> relacoesSeriaisAtuais, ListaMensagens msgs, Integer quantidade, Item itemLinha,
			Filial filialCadastrada, Usuario usuarioLogado) {
		// Only the date comes from the access service here.
		return preencheColecao(relacoesSeriaisAtuais, msgs, quantidade, itemLinha, filialCadastrada, usuarioLogado,
				getAcessoService().getDataAcesso());
	}

	/**
	 * The Integer is the movement type code of the document (an entry or an exit).
	 */
	@Override
	public boolean preencheColecao(Collection<Pojo> relacoesSerial, ListaMensagens msgs, Integer tipoMov, Item item, Filial filial,
			Usuario usuario, Date data) {
		boolean ok = true;
		List<String> numeros = new ArrayList<String>();
		// Each relation gets a Serial, created when missing, stamped with item, branch, user and
		// type. A date already set is kept, so only movements without a date take data. Each
		// Serial is pointed back at its relation.
		for (Pojo relacao : NullUtil.collectionNotNull(relacoesSerial)) {
			Serial serial = relacao.getSerial();
			if (serial == null) {
				serial = new Serial();
				relacao.setSerial(serial);
			}
			serial.setItem(item);
			serial.setFilial(filial);
			serial.setUsuario(usuario);
			serial.setTipoMovEstoque(tipoMov);
			if (serial.getDataMovimento() == null) {
				serial.setDataMovimento(data);
			}
			serial.setRelacaoSerial(relacao);
			// valida runs before "&& ok" so every relation is checked and all messages are
			// collected, rather than stopping at the first failure.
			ok = valida(relacao, "Série", msgs) && ok;
			// Only numbers of movements without an id, not yet saved, go to the stock check below.
			if (serial.getId() == null) {
				numeros.add(serial.getSerial());
			}
		}
		TipoMovEstoque tipo = TipoMovEstoqueUtil.converteCodigo(tipoMov);
		// The message count is taken before the BO call because the BO reports only through msgs;
		// any message it adds makes the result false.
		int antes = msgs.getMensagens().size();
		// Any type that isEntrada does not accept is treated as an exit and checked against the
		// stock of the branch.
		if (TipoMovEstoqueUtil.isEntrada(tipoMov)) {
			getSerialBO().validaSerieParaMovimentoEntrada(tipo, item, numeros, msgs);
		} else {
			getSerialBO().validaSerieParaMovimentoSaida(filial, tipo, item, numeros, msgs);
		}
		return ok && msgs.getMensagens().size() == antes;
	}

	@Override
	public boolean valida(Collection<Pojo> relacoesSeriaisAtuais, Collection<Pojo> relacoesSeriaisAnteriores, String descricao, ListaMensagens mensagens) {
		boolean ok = true;
		// Repeats are found only among the current relations. Example: numbers A, B, A give one
		// error, for the second A.
		Set<String> vistos = new HashSet<String>();
		for (Pojo relacao : NullUtil.collectionNotNull(relacoesSeriaisAtuais)) {
			ok = valida(relacao, descricao, mensagens) && ok;
			// Set.add returns false for a number already seen; a null number counts too, so two
			// relations without a number also get the repeat error.
			if (relacao.getSerial() != null && !vistos.add(relacao.getSerial().getSerial())) {
				mensagens.adicionarErro(NullUtil.stringNotNull(descricao) + ": o número de série " + relacao.getSerial().getSerial()
						+ " foi informado mais de uma vez.");
				ok = false;
			}
		}
		return ok;
	}

	@Override
	public boolean validaSerieTelefonia(Filial filial, Item item, String mensagem, String numeroSerie, ListaMensagens mensagens) {
		// BO messages go to a private list and are copied into mensagens under the given heading
		// only when the check fails.
		ListaMensagens msg = new ListaMensagens();
		boolean ok = getSerialBO().validaSerialTelefonia(filial, item, numeroSerie, msg);
		if (!ok) {
			mensagens.adicionarLista(mensagem, msg);
		}
		return ok;
	}

	@Override
	public boolean valida(Filial filial, Item item, Integer quantidade, Collection<String> seriaisAtuais, String descricao, ListaMensagens mensagens) {
		// The result is true only when neither the count check nor any availability check added a
		// message.
		int antes = mensagens.getMensagens().size();
		// The count must equal the quantity exactly: three numbers for quantity 2 are refused.
		if (NullUtil.collectionNotNull(seriaisAtuais).size() != NullUtil.integerNotNull(quantidade)) {
			mensagens.adicionarErro(new StringBuilder(NullUtil.stringNotNull(descricao)).append(": foram informados ")
					.append(NullUtil.collectionNotNull(seriaisAtuais).size()).append(" números de série para a quantidade ")
					.append(quantidade).append(".").toString());
		}
		// Each number is checked even after a count mismatch, so all problems are reported
		// together.
		for (String numero : NullUtil.collectionNotNull(seriaisAtuais)) {
			if (!getSerialBO().serialEstaDisponivel(filial, item, numero)) {
				mensagens.adicionarErro(NullUtil.stringNotNull(descricao) + ": o número de série " + numero + " não está disponível na filial.");
			}
		}
		return mensagens.getMensagens().size() == antes;
	}

	@Override
	public void gravaSeries(Collection<Pojo> relacoesSerialAtuais) {
		// Each serial is linked to its relation again before saving; relations without a serial
		// are skipped, and all serials go to the BO in one call.
		List<Serial> seriais = new ArrayList<Serial>();
		for (Pojo relacao : NullUtil.collectionNotNull(relacoesSerialAtuais)) {
			if (relacao.getSerial() != null) {
				relacao.getSerial().setRelacaoSerial(relacao);
				seriais.add(relacao.getSerial());
			}
		}
		getSerialBO().salvaSeriais(seriais);
	}

	/**
	 * Removes the movements of the relations and marks again the previous movement of each
	 * number as the latest one.
	 */
	@Override
	public void apagaSeries(Collection<Pojo> relacoesSerialAnteriores) {
		for (Pojo relacao : NullUtil.collectionNotNull(relacoesSerialAnteriores)) {
			Serial serial = relacao.getSerial();
			// Movements without an id are skipped, because nothing was saved for them.
			if (serial == null || serial.getId() == null) {
				continue;
			}
			// Item id and number are read before deleting, since they are needed to find the other
			// movements of the same number.
			Long itemId = serial.getItem() == null ? null : serial.getItem().getId();
			String numero = serial.getSerial();
			// Both sides of the link are cleared before the movement is deleted.
			relacao.setSerial(null);
			serial.setRelacaoSerial(null);
			getSerialBO().exclui(serial);
			// A copy is made so the deleted movement can be removed from it, matched by equals, in
			// case the query still returns it; the last element in the BO's order is taken as the
			// latest remaining movement.
			List<Serial> restantes = new ArrayList<Serial>(getSerialBO().buscaMovimentosSerie(itemId, numero));
			restantes.remove(serial);
			if (!restantes.isEmpty()) {
				Serial ultimo = restantes.get(restantes.size() - 1);
				// The latest movement is saved only when its flag was not already true.
				if (!NullUtil.booleanNotNull(ultimo.getUltimoMov())) {
					ultimo.setUltimoMov(true);
					getSerialBO().altera(ultimo);
				}
			}
		}
	}

	@Override
	public Collection<Serial> listaSeriaisEmEstoque(Item item) {
		return getSerialBO().buscaSeriaisEmEstoque(item);
	}

	@Override
	public Collection<Serial> listaSeriaisEmEstoque(Item item, Filial filial) {
		return getSerialBO().buscaSeriaisEmEstoque(item, filial);
	}

	@Override
	public Collection<Serial> listaSeriaisEmEstoque(String serie) {
		return getSerialBO().buscaSeriaisEmEstoque(serie);
	}

	@Override
	public Collection<Serial> listaSeriaisEmEstoqueForaDaLista(List<String> series, Filial filial) {
		return getSerialBO().listaSeriaisEmEstoqueForaDaLista(series, filial);
	}

	@Override
	public Collection<Serial> listaSeriaisEmTransito(Filial filialOrigem) {
		return getSerialBO().listaSeriaisEmTransito(filialOrigem);
	}

	/**
	 * The cost of one unit of the item on the entry movement that brought the number in.
	 */
	@Override
	public Double calculaCusto(Pojo relacaoSerial) {
		// A null relation, a null Serial or no entry found all give 0.
		Serial entrada = relacaoSerial == null || relacaoSerial.getSerial() == null ? null : getSerialBO().buscaPrimeiraEntrada(relacaoSerial.getSerial());
		// The cost is read along entry Serial, then its RelacaoSerial, then the relation, then
		// MovimentoEstoque; any missing link gives 0.
		if (entrada == null || entrada.getRelacaoSerial() == null || entrada.getRelacaoSerial().getRelacaoEstoque() == null) {
			return 0D;
		}
		MovimentoEstoque movimento = entrada.getRelacaoSerial().getRelacaoEstoque().getMovimentoEstoque();
		return movimento == null ? 0D : NullUtil.doubleNotNull(movimento.getPrecoCusto());
	}

	@Override
	public void relaciona(RelacaoMovimentoEstoque rme, Collection<? extends Pojo> colecaoSeriais) {
		// A relation with no list gets a new one, so serials can be added to it.
		if (rme.getRelacoesSeriais() == null) {
			rme.setRelacoesSeriais(new ArrayList<RelacaoSerial>());
		}
		for (Pojo relacao : NullUtil.collectionNotNull(colecaoSeriais)) {
			relacao.setRelacaoEstoque(rme);
			// The contains check keeps a serial from being added twice when relaciona is called
			// again with the same serials; the back link is set either way.
			if (!rme.getRelacoesSeriais().contains(relacao)) {
				rme.getRelacoesSeriais().add(relacao);
			}
		}
	}

	@Override
	public void serialPendenteEmOutroPedido(Item item, String serial, ListaMensagens msgs) {
		// A non-null order number means the serial sits in an order not yet invoiced; the message
		// quotes that order number.
		Integer pedido = getSerialBO().serialPendenteEmPedido(item, serial);
		if (pedido != null) {
			msgs.adicionarErro(new StringBuilder("O número de série ").append(serial).append(" está no pedido ").append(pedido)
					.append(", ainda não faturado.").toString());
		}
	}

	@Override
	public Integer serialPendenteEmOutroPedido(Item item, String serial, Long pedidoId) {
		return getSerialBO().serialPendenteEmOutroPedido(item, serial, pedidoId);
	}

	@Override
	public void mapeiaSeriaisPendentesEmPedidos(Item item, ListaMensagens msgs, List<String> seriais) {
		// One BO query per number; messages build up in msgs.
		for (String serial : NullUtil.listNotNull(seriais)) {
			serialPendenteEmOutroPedido(item, serial, msgs);
		}
	}

	@Override
	public void validaSerieParaMovimentoEntrada(TipoMovEstoque entrada, Item item, List<String> series, ListaMensagens msgs) {
		getSerialBO().validaSerieParaMovimentoEntrada(entrada, item, series, msgs);
	}

	@Override
	public void validaSerieParaMovimentoSaida(Filial filial, TipoMovEstoque saida, Item item, List<String> series, ListaMensagens msgs) {
		getSerialBO().validaSerieParaMovimentoSaida(filial, saida, item, series, msgs);
	}

	@Override
	public Serial buscaPrimeiraEntrada(Long filialId, String itemId, String serial, String numeroDocumento) {
		// itemId arrives as text; null or empty means no item id. A non-numeric text makes
		// Long.valueOf throw NumberFormatException.
		Long idItem = NullUtil.isEmpty(itemId) ? null : Long.valueOf(itemId);
		// Returns the first entry movement in the BO's order, restricted to the given branch when
		// filialId is set.
		for (Serial mov : getSerialBO().buscaMovimentosSerie(idItem, serial)) {
			if (TipoMovEstoqueUtil.isEntrada(mov.getTipoMovEstoque())
					&& (filialId == null || (mov.getFilial() != null && filialId.equals(mov.getFilial().getId())))) {
				return mov;
			}
		}
		return null;
	}

	@Override
	public Integer serialEmPedido(Item item, String serial) {
		return getSerialBO().serialEmPedido(item, serial);
	}

	/**
	 * An exit note dated before the entry of the number is refused.
	 */
	@Override
	public void validaSerieComEntradaPosteriorASaida(Filial filial, Item item, String serie, Date notaDataEmissaoFormat, ListaMensagens msgs) {
		// A missing branch passes a null id, which drops the branch filter in
		// buscaPrimeiraEntrada.
		Serial entrada = buscaPrimeiraEntrada(filial == null ? null : filial.getId(), item == null || item.getId() == null ? null
				: String.valueOf(item.getId()), serie, null);
		// Both dates go through DateUtil.somenteData before comparing, and the note is refused
		// only when the entry is strictly after it.
		if (entrada != null && notaDataEmissaoFormat != null && entrada.getDataMovimento() != null
				&& DateUtil.somenteData(entrada.getDataMovimento()).after(DateUtil.somenteData(notaDataEmissaoFormat))) {
			msgs.adicionarErro(new StringBuilder("O número de série ").append(serie).append(" entrou no estoque em ")
					.append(DateUtil.dataParaString(entrada.getDataMovimento())).append(", depois da data de emissão da nota.").toString());
		}
	}

	@Override
	public boolean serialEstaDisponivel(Filial filial, Item item, String serial) {
		return getSerialBO().serialEstaDisponivel(filial, item, serial);
	}

	@Override
	public Integer serialPendenteEmPedido(Item item, String serial) {
		return getSerialBO().serialPendenteEmPedido(item, serial);
	}

	@Override
	public Collection<Serial> listaSeriaisEmEstoqueAnterioresAData(Item item, Filial filial, Date buscaData) {
		return getSerialBO().listaSeriaisEmEstoqueAnterioresAData(item, filial, buscaData);
	}

	@Override
	public Boolean existeMovimentoSaidaSerialAposAData(Item item, Filial filial, Date data, String serial) {
		return getSerialBO().existeMovimentoSaidaSerialAposAData(item, filial, data, serial);
	}

	@Override
	public Map<String, ListaMensagens> validaSeries(Collection<Pojo> pojos, Map<String, ListaMensagens> errosPorSeriais) {
		// Relations without a Serial are left out; the BO receives the Serial list and the map,
		// and its result is returned as it stands.
		List<Serial> seriais = new ArrayList<Serial>();
		for (Pojo relacao : NullUtil.collectionNotNull(pojos)) {
			if (relacao.getSerial() != null) {
				seriais.add(relacao.getSerial());
			}
		}
		return getSerialBO().validaSeriais(seriais, errosPorSeriais);
	}

	public SerialBO<Serial> getSerialBO() {
		if (serialBO == null) {
			throw new ConfigurationException("SerialBO não configurado.");
		}
		return serialBO;
	}

	public void setSerialBO(SerialBO<Serial> serialBO) {
		this.serialBO = serialBO;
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

}
