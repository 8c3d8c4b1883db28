/*
 * Rules of the stock starts. Saving a start writes, for each line, an INICIO_ESTOQUE movement
 * and the serial numbers typed for it; a start may be changed or deleted only while none of its
 * items moved after it.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.bo.InicioEstoqueBO;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.pojo.InicioEstoque;
import com.ats.estoque.model.pojo.InicioEstoqueMovimento;
import com.ats.estoque.model.pojo.ItemInicioEstoque;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.SerialDigitadoInicioEstoque;
import com.ats.estoque.model.service.RelacaoMovimentoEstoqueService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InicioEstoqueBOImpl<Pojo extends InicioEstoque> extends GenericBO<Pojo, Long> implements InicioEstoqueBO<Pojo> {

	private static final long serialVersionUID = 869962196390040129L;

	/**
	 * This service moves the stock of one start line. apagaEstoque removes the line's current
	 * movement and gravaEstoque writes it again. refazMovimentos and desfazMovimentos pair these
	 * two calls.
	 */
	private RelacaoMovimentoEstoqueService<InicioEstoqueMovimento, ItemInicioEstoque> inicioEstoqueMovimentoService;

	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;

	private SerialBO<Serial> serialBO;

	/**
	 * Each collaborator is set through its setter and read through a getter. The getter throws
	 * ConfigurationException while the field is unset, so missing wiring fails on first use with a
	 * clear message.
	 */
	private AcessoService<Permissao> acessoService;

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		// Only values the caller left null are filled, so anything already typed on the screen is
		// kept. The date, branch and user come from the current access session.
		if (pojo.getDataInicioEstoque() == null) {
			pojo.setDataInicioEstoque(getAcessoService().getDataAcesso());
		}
		if (pojo.getFilial() == null) {
			pojo.setFilial(getAcessoService().getFilial());
		}
		if (pojo.getUsuario() == null) {
			pojo.setUsuario(getAcessoService().getUsuario());
		}
		// An empty list replaces null, so the loops below always have a list to walk. valida still
		// rejects a start whose list is empty.
		if (pojo.getItensInicioEstoque() == null) {
			pojo.setItensInicioEstoque(new ArrayList<ItemInicioEstoque>());
		}
		return super.preencheDefaults(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		// The errors of the generic validation are gathered with the rules below. The user
		// therefore sees every problem in one message list, handed to trataMensagens at the end.
		ListaMensagens msg = new ListaMensagens();
		try {
			super.valida(pojo);
		} catch (ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}
		if (NullUtil.isEmpty(pojo.getItensInicioEstoque())) {
			msg.adicionarErro("Informe ao menos um item para o início de estoque.");
		}
		Set<String> chaves = new HashSet<String>();
		for (ItemInicioEstoque item : NullUtil.collectionNotNull(pojo.getItensInicioEstoque())) {
			// A line without an item is reported once. It then skips the other checks, because
			// they all need the item's code and id.
			if (item.getItem() == null) {
				msg.adicionarErro("Informe o item de todas as linhas.");
				continue;
			}
			String descricao = "Item " + item.getItem().getCodigo();
			// The key is the item id plus the grid relation id, or nothing after the slash when
			// there is no grid. Item 10 alone gives "10/" and item 10 with grid 3 gives "10/3". A
			// second line with the same key is a repeat.
			if (!chaves.add(item.getItem().getId() + "/" + (item.getRelacionamentoGrade() == null ? "" : item.getRelacionamentoGrade().getId()))) {
				msg.adicionarErro(descricao + ": informado mais de uma vez.");
			}
			if (NullUtil.bigDecimalNotNull(item.getQuantidade()).signum() < 0) {
				msg.adicionarErro(descricao + ": a quantidade não pode ser negativa.");
			}
			if (NullUtil.bigDecimalNotNull(item.getPrecoCusto()).signum() < 0) {
				msg.adicionarErro(descricao + ": o preço de custo não pode ser negativo.");
			}
			int series = NullUtil.collectionNotNull(item.getSeriesDigitadas()).size();
			// Serials are optional, but when typed their count must equal the quantity. intValue
			// truncates, so a quantity of 2.5 with 2 serials passes and with 3 serials fails.
			if (series > 0 && series != NullUtil.bigDecimalNotNull(item.getQuantidade()).intValue()) {
				msg.adicionarErro(descricao + ": a quantidade de séries difere da quantidade informada.");
			}
		}
		ValidationUtil.trataMensagens(msg);
		return true;
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// A change is checked against the start as stored, reloaded from the DAO, so the lines and
		// movements already saved decide. A new start (null id) has nothing to check.
		if (pojo.getId() != null && !NullUtil.booleanNotNull(validaAlteracaoExclusao(getDao().recarrega(pojo)))) {
			throw new ValidationException("Há movimentos de estoque posteriores ao início de estoque; ele não pode ser alterado.");
		}
		// The back-references are set before the save, so each line is linked to its start and
		// each typed serial to its line.
		for (ItemInicioEstoque item : NullUtil.collectionNotNull(pojo.getItensInicioEstoque())) {
			item.setInicioEstoque(pojo);
			for (SerialDigitadoInicioEstoque serial : NullUtil.collectionNotNull(item.getSeriesDigitadas())) {
				serial.setItemInicioEstoque(item);
			}
		}
	}

	@Override
	protected void aposInclusao(Pojo pojo) {
		// This runs after the start itself is stored, so the movements and serials are written for
		// lines that are already persisted.
		refazMovimentos(pojo);
	}

	@Override
	protected void aposAlteracao(Pojo pojo) {
		refazMovimentos(pojo);
	}

	@Override
	protected void preparaExclusao(Pojo pojo) {
		// Unlike preparaGravacao, deletion checks the pojo as it is passed, without reloading it.
		if (!NullUtil.booleanNotNull(validaAlteracaoExclusao(pojo))) {
			throw new ValidationException("Há movimentos de estoque posteriores ao início de estoque; ele não pode ser excluído.");
		}
		// The movements and serials of every line are removed before the start itself is deleted.
		desfazMovimentos(pojo);
	}

	@Override
	public Boolean validaAlteracaoExclusao(Pojo pojo) {
		// Only lines already saved (id not null) can have movements. The loop returns FALSE at the
		// first line whose item has a movement, as told by the movement BO for that line's start
		// movement.
		for (ItemInicioEstoque item : NullUtil.collectionNotNull(pojo.getItensInicioEstoque())) {
			if (item.getId() != null && item.getItem() != null
					&& NullUtil.booleanNotNull(existeMovimentoItemInicioEstoque(item.getItem(), item.getInicioEstoqueMovimento()))) {
				return Boolean.FALSE;
			}
		}
		return Boolean.TRUE;
	}

	@Override
	public void refazMovimentos(Pojo pojo) {
		// Every line is redone on each save, so changing one line also rewrites the movements and
		// serials of all the others.
		for (ItemInicioEstoque item : NullUtil.collectionNotNull(pojo.getItensInicioEstoque())) {
			// the earlier movement goes first (its relation holds the earlier serials), then the serials typed, which the new movement ties in
			getInicioEstoqueMovimentoService().apagaEstoque(item);
			apagaSeriais(item);
			gravaSeriais(pojo, item);
			getInicioEstoqueMovimentoService().gravaEstoque(item);
		}
	}

	@Override
	public void desfazMovimentos(Pojo pojo) {
		for (ItemInicioEstoque item : NullUtil.collectionNotNull(pojo.getItensInicioEstoque())) {
			getInicioEstoqueMovimentoService().apagaEstoque(item);
			apagaSeriais(item);
			// The link is cleared so the line no longer refers to the movement that apagaEstoque
			// removed.
			item.setInicioEstoqueMovimento(null);
		}
	}

	/**
	 * Each typed serial becomes a Serial movement of type INICIO_ESTOQUE, stamped with the start's
	 * branch, date and user. salvaSeriais marks each one as its number's latest movement. The
	 * saved list is kept on the line so that apagaSeriais can delete it on the next redo or on
	 * deletion.
	 */
	private void gravaSeriais(Pojo pojo, ItemInicioEstoque item) {
		if (NullUtil.isEmpty(item.getSeriesDigitadas())) {
			return;
		}
		List<Serial> seriais = new ArrayList<Serial>();
		for (SerialDigitadoInicioEstoque digitado : item.getSeriesDigitadas()) {
			Serial serial = new Serial();
			serial.setSerial(digitado.getSerial());
			serial.setItem(item.getItem());
			serial.setFilial(pojo.getFilial());
			serial.setDataMovimento(pojo.getDataInicioEstoque());
			serial.setTipoMovEstoque(TipoMovEstoque.INICIO_ESTOQUE.getCodigo());
			serial.setUsuario(pojo.getUsuario());
			seriais.add(serial);
		}
		getSerialBO().salvaSeriais(seriais);
		item.setSeriais(seriais);
	}

	private void apagaSeriais(ItemInicioEstoque item) {
		// The list is copied before it is cleared, so the line's own collection ends up empty
		// while the copy is still walked. Serials without an id were never saved and are not sent
		// to exclui.
		List<Serial> seriais = item.getSeriais() == null ? new ArrayList<Serial>() : new ArrayList<Serial>(item.getSeriais());
		if (item.getSeriais() != null) {
			item.getSeriais().clear();
		}
		for (Serial serial : seriais) {
			if (serial.getId() != null) {
				getSerialBO().exclui(serial);
			}
		}
	}

	@Override
	public Boolean existeMovimentoItemInicioEstoque(Item item, InicioEstoqueMovimento inicioEstoqueMovimento) {
		// A null item is answered FALSE here instead of being passed to the movement BO.
		if (item == null) {
			return Boolean.FALSE;
		}
		return getMovimentoEstoqueBO().existeMovimentoItemInicioEstoque(item, inicioEstoqueMovimento);
	}

	public RelacaoMovimentoEstoqueService<InicioEstoqueMovimento, ItemInicioEstoque> getInicioEstoqueMovimentoService() {
		if (inicioEstoqueMovimentoService == null) {
			throw new ConfigurationException("Serviço de movimento do início de estoque não configurado.");
		}
		return inicioEstoqueMovimentoService;
	}

	public void setInicioEstoqueMovimentoService(RelacaoMovimentoEstoqueService<InicioEstoqueMovimento, ItemInicioEstoque> inicioEstoqueMovimentoService) {
		this.inicioEstoqueMovimentoService = inicioEstoqueMovimentoService;
	}

	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
		if (movimentoEstoqueBO == null) {
			throw new ConfigurationException("MovimentoEstoqueBO não configurado.");
		}
		return movimentoEstoqueBO;
	}

	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
		this.movimentoEstoqueBO = movimentoEstoqueBO;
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
