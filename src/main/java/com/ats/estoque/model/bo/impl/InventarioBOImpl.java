/*
 * Rules of the inventory counts (typed per user, branch and date). A count used by an inventory
 * adjustment is processed and can no longer change; otherwise only its author or a manager may
 * change or delete it.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.bo.InventarioBO;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.dao.InventarioDAO;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.model.pojo.ParteProdutoInventario;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.SerieInventariada;
import com.ats.estoque.model.pojo.auxiliar.ComparativoInventario;
import com.ats.estoque.model.pojo.filtro.ComparativoInventarioFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.Paginator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class InventarioBOImpl<Pojo extends Inventario> extends GenericBO<Pojo, Long> implements InventarioBO<Pojo> {

	private static final long serialVersionUID = 290588383568918857L;

	/**
	 * Like the start BO, each collaborator is read through a getter that throws
	 * ConfigurationException while it is unset.
	 */
	private AcessoService<Permissao> acessoService;

	private SerialBO<Serial> serialBO;

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		if (pojo.getFilial() == null) {
			pojo.setFilial(getAcessoService().getFilial());
		}
		if (pojo.getUsuario() == null) {
			pojo.setUsuario(getAcessoService().getUsuario());
		}
		if (pojo.getDataInventario() == null) {
			pojo.setDataInventario(DateUtil.getDataAtual());
		}
		// Processado starts FALSE. preparaGravacao and preparaExclusao ask the DAO whether the
		// count was processed, rather than trusting this flag.
		if (pojo.getProcessado() == null) {
			pojo.setProcessado(Boolean.FALSE);
		}
		if (pojo.getItens() == null) {
			pojo.setItens(new ArrayList<ItemInventario>());
		}
		if (pojo.getPartesProduto() == null) {
			pojo.setPartesProduto(new ArrayList<ParteProdutoInventario>());
		}
		return super.preencheDefaults(pojo);
	}

	/**
	 * The next inventory typed on the screen starts without the counts of the one just saved.
	 */
	@Override
	public Pojo limpa(Pojo pojo) {
		// When super.limpa returns null there is nothing to clear. Otherwise the lists are set to
		// null, and preencheDefaults turns them back into empty lists for the next count.
		Pojo limpo = super.limpa(pojo);
		if (limpo != null) {
			limpo.setItens(null);
			limpo.setPartesProduto(null);
		}
		return limpo;
	}

	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		try {
			super.valida(pojo);
		} catch (ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}
		// The date can still be null here when valida runs on a pojo that did not go through
		// preencheDefaults.
		if (pojo.getDataInventario() == null) {
			msg.adicionarErro("Informe a data do inventário.");
		}
		for (ItemInventario item : NullUtil.collectionNotNull(pojo.getItens())) {
			// A line without an item gets the plain label "Item", so its quantity and serial
			// messages still read well. It also gets the separate missing-item error.
			String descricao = item.getItem() == null ? "Item" : "Item " + item.getItem().getCodigo();
			if (item.getItem() == null) {
				msg.adicionarErro("Informe o item de todas as linhas.");
			}
			if (NullUtil.bigDecimalNotNull(item.getQuantidade()).signum() < 0) {
				msg.adicionarErro(descricao + ": a quantidade não pode ser negativa.");
			}
			int series = NullUtil.collectionNotNull(item.getSeries()).size();
			// As in the stock start, serials are optional, but their count must match the
			// truncated quantity. For example, quantity 3 with 2 serials fails, and no serials
			// always passes.
			if (series > 0 && series != NullUtil.bigDecimalNotNull(item.getQuantidade()).intValue()) {
				msg.adicionarErro(descricao + ": a quantidade de séries difere da quantidade inventariada.");
			}
		}
		for (ParteProdutoInventario parte : NullUtil.collectionNotNull(pojo.getPartesProduto())) {
			// The quantity of a part is checked only when the part is set, because the message
			// needs the part's code.
			if (parte.getParteProduto() == null) {
				msg.adicionarErro("Informe a parte de produto de todas as linhas.");
			} else if (NullUtil.bigDecimalNotNull(parte.getQuantidade()).signum() < 0) {
				msg.adicionarErro("Parte " + parte.getParteProduto().getCodigo() + ": a quantidade não pode ser negativa.");
			}
		}
		ValidationUtil.trataMensagens(msg);
		return true;
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// This goes by the database, not by the processado flag the pojo carries. A count used by
		// an acerto is refused even if the flag on the screen says otherwise. New counts (null id)
		// are not checked.
		if (pojo.getId() != null && NullUtil.booleanNotNull(getInventarioDAO().inventarioProcessado(pojo))) {
			throw new ValidationException("A digitação de inventário já foi utilizada em um acerto e não pode ser alterada.");
		}
	}

	@Override
	protected void preparaExclusao(Pojo pojo) {
		// Deletion always asks the DAO, with no id test.
		if (NullUtil.booleanNotNull(getInventarioDAO().inventarioProcessado(pojo))) {
			throw new ValidationException("A digitação de inventário já foi utilizada em um acerto e não pode ser excluída.");
		}
	}

	@Override
	public Boolean podeAlterarExcluir(Pojo pojo, Usuario usuario) {
		// The checks run in order. A missing or processed count gives FALSE, then a missing user
		// gives FALSE. Otherwise a manager, a count without an author, or the author itself may
		// act. For example, a non-manager who is not the author gets FALSE.
		if (pojo == null || NullUtil.booleanNotNull(pojo.getProcessado())) {
			return Boolean.FALSE;
		}
		if (usuario == null) {
			return Boolean.FALSE;
		}
		return NullUtil.booleanNotNull(usuario.getGerente()) || pojo.getUsuario() == null || usuario.equals(pojo.getUsuario());
	}

	@Override
	public Boolean isExisteDigitacaoParaUsuario(Filial filial, Date data, Usuario usuario, Boolean deveIgualarData) {
		// A null answer from the DAO becomes false.
		return NullUtil.booleanNotNull(getInventarioDAO().existeDigitacaoParaUsuario(filial, data, usuario, deveIgualarData));
	}

	@Override
	public void validaItemComSerieReservada(Item item, Collection<SerieInventariada> series, ValidationDSL validation) {
		// A null item skips every check. Each serial that getSerialBO reports as pending in an
		// order adds one error, naming the order code, to the given validation.
		if (item == null) {
			return;
		}
		for (SerieInventariada serie : NullUtil.collectionNotNull(series)) {
			Integer pedido = getSerialBO().serialPendenteEmPedido(item, serie.getSerial());
			if (pedido != null) {
				validation.erro("A série " + serie.getSerial() + " do item " + item.getCodigo() + " está reservada no pedido " + pedido + ".");
			}
		}
	}

	@Override
	public Paginator<ComparativoInventario> buscaDadosComparativoInventario(ComparativoInventarioFilter filtro, int inicial, int maximo) {
		return getInventarioDAO().buscaDadosComparativoInventario(filtro, inicial, maximo);
	}

	@Override
	public Pojo inicializaDados(Pojo pojo) {
		// An unsaved count has nothing stored to load and is returned unchanged.
		if (pojo == null || pojo.getId() == null) {
			return pojo;
		}
		// The count is reloaded by id. Its branch, user, lines (with each line's item, grid and
		// serials) and parts are then passed to PersistentUtil.inicializa, so the returned object
		// carries them loaded.
		Pojo carregado = getDao().buscaPelaChave(pojo.getId());
		PersistentUtil.inicializa(carregado.getFilial());
		PersistentUtil.inicializa(carregado.getUsuario());
		PersistentUtil.inicializa(carregado.getItens());
		for (ItemInventario item : NullUtil.collectionNotNull(carregado.getItens())) {
			PersistentUtil.inicializa(item.getItem());
			PersistentUtil.inicializa(item.getRelacionamentoGrade());
			PersistentUtil.inicializa(item.getSeries());
		}
		PersistentUtil.inicializa(carregado.getPartesProduto());
		for (ParteProdutoInventario parte : NullUtil.collectionNotNull(carregado.getPartesProduto())) {
			PersistentUtil.inicializa(parte.getParteProduto());
		}
		// The loaded lists are also copied onto the pojo that was passed in, but the reloaded
		// object is what is returned.
		pojo.setItens(carregado.getItens());
		pojo.setPartesProduto(carregado.getPartesProduto());
		return carregado;
	}

	/**
	 * This is the typed view of the generic DAO, an unchecked cast that assumes an InventarioDAO
	 * was configured.
	 */
	protected InventarioDAO<Pojo> getInventarioDAO() {
		return (InventarioDAO<Pojo>) getDao();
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

	public SerialBO<Serial> getSerialBO() {
		if (serialBO == null) {
			throw new ConfigurationException("SerialBO não configurado.");
		}
		return serialBO;
	}

	public void setSerialBO(SerialBO<Serial> serialBO) {
		this.serialBO = serialBO;
	}

}
