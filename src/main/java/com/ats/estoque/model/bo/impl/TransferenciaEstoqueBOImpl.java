/*
 * Rules of the stock transfers between branches. A transfer is typed while ABERTA; confirming
 * it at the origin moves its items out of the origin (SAIDA_TRANSFERENCIA, serials included) and
 * leaves it CONFIRMADA_ORIGEM; the destination then confirms it, moving the items into the
 * destination (ENTRADA_TRANSFERENCIA, CONFIRMADA_DESTINO), or refuses it, which returns the items
 * to the origin with an entry movement and leaves it CANCELADA.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.config.ParametroTransferenciaEstoque;
import com.ats.estoque.model.dao.SerialDAO;
import com.ats.estoque.model.dao.TransferenciaEstoqueDAO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.SerialTransferencia;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.TransferenciaRelacaoEstoque;
import com.ats.estoque.model.pojo.auxiliar.TotalEstoque;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TransferenciaEstoqueBOImpl<Pojo extends TransferenciaEstoque> extends GenericBO<Pojo, Long> implements TransferenciaEstoqueBO<Pojo> {

	private static final long serialVersionUID = 472169965711777972L;

	private DAO<TransferenciaRelacaoEstoque, Long> relacaoDAO;

	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;

	private SerialBO<Serial> serialBO;

	private AcessoService<Permissao> acessoService;

	private ProdutoBO<Produto> produtoBO;

	private ParametroTransferenciaEstoque parametroTransferenciaEstoque;

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		if (pojo.getStatusTransferencia() == null) {
			pojo.setStatusTransferencia(StatusTransferencia.ABERTA);
		}
		if (pojo.getDataTransferencia() == null) {
			pojo.setDataTransferencia(getAcessoService().getDataAcesso());
		}
		if (pojo.getFilialOrigem() == null) {
			pojo.setFilialOrigem(getAcessoService().getFilial());
		}
		if (pojo.getUsuarioOrigem() == null) {
			pojo.setUsuarioOrigem(getAcessoService().getUsuario());
		}
		if (pojo.getItens() == null) {
			pojo.setItens(new ArrayList<TransferenciaEstoqueItem>());
		}
		return super.preencheDefaults(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		try {
			super.valida(pojo);
		} catch (ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}
		if (pojo.getFilialOrigem() != null && pojo.getFilialOrigem().equals(pojo.getFilialDestino())) {
			msg.adicionarErro("A filial de destino deve ser diferente da filial de origem.");
		}
		if (NullUtil.isEmpty(pojo.getItens())) {
			msg.adicionarErro("Informe ao menos um item para a transferência.");
		}
		int linha = 1;
		for (TransferenciaEstoqueItem item : NullUtil.collectionNotNull(pojo.getItens())) {
			String descricao = "Item " + linha++;
			if (item.getProduto() == null) {
				msg.adicionarErro(descricao + ": informe o produto.");
				continue;
			}
			double quantidade = quantidadeEstoque(item);
			if (quantidade <= 0) {
				msg.adicionarErro(descricao + ": a quantidade deve ser maior que zero.");
			}
			if (NullUtil.booleanNotNull(item.getProduto().getUsaSerial())
					&& NullUtil.collectionNotNull(item.getSeriaisTransferencia()).size() != (int) quantidade) {
				msg.adicionarErro(descricao + ": a quantidade de séries informadas difere da quantidade transferida.");
			}
		}
		ValidationUtil.trataMensagens(msg);
		return true;
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		for (TransferenciaEstoqueItem item : NullUtil.collectionNotNull(pojo.getItens())) {
			item.setTransferenciaEstoque(pojo);
			for (SerialTransferencia serial : NullUtil.collectionNotNull(item.getSeriaisTransferencia())) {
				serial.setTransferenciaEstoqueItem(item);
			}
		}
	}

	@Override
	protected void preparaExclusao(Pojo pojo) {
		permiteAlterarOrigem(pojo);
		validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria(pojo);
	}

	/**
	 * The dialog edits the transfer over later requests: its branches are read, and its items with their products, grades
	 * and serials.
	 */
	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		PersistentUtil.inicializa(pojo.getFilialOrigem());
		PersistentUtil.inicializa(pojo.getFilialDestino());
		for (TransferenciaEstoqueItem item : NullUtil.collectionNotNull(pojo.getItens())) {
			PersistentUtil.inicializa(item.getProduto());
			PersistentUtil.inicializa(item.getGrade());
			PersistentUtil.inicializa(item.getSeriaisTransferencia());
		}
	}

	/**
	 * The items' products, read in the requests that typed them, are read again: the stock at the origin is summed over
	 * their complements.
	 */
	@Override
	public Pojo confirmarOrigem(Pojo pojo) {
		permiteAlterarOrigem(pojo);
		for (TransferenciaEstoqueItem item : NullUtil.collectionNotNull(pojo.getItens())) {
			item.setProduto(getProdutoBO().recarrega(item.getProduto()));
		}
		preencheDefaults(pojo);
		valida(pojo);
		ListaMensagens msg = new ListaMensagens();
		double outros;
		for (TransferenciaEstoqueItem item : pojo.getItens()) {
			outros = 0D;
			for (TransferenciaEstoqueItem outro : pojo.getItens()) {
				if (outro != item && mesmoProdutoGrade(item, outro)) {
					outros += quantidadeEstoque(outro);
				}
			}
			validaTransferenciaEstoqueNegativo(item, pojo.getFilialOrigem(), msg, outros);
		}
		ValidationUtil.trataMensagens(msg);
		pojo.setStatusTransferencia(StatusTransferencia.CONFIRMADA_ORIGEM);
		if (pojo.getUsuarioOrigem() == null) {
			pojo.setUsuarioOrigem(getAcessoService().getUsuario());
		}
		if (pojo.getId() == null) {
			inclui(pojo);
		} else {
			altera(pojo);
		}
		Date data = pojo.getDataTransferencia() != null ? pojo.getDataTransferencia() : new Date();
		for (TransferenciaEstoqueItem item : pojo.getItens()) {
			movimenta(item, pojo.getFilialOrigem(), pojo.getFilialDestino(), TipoMovEstoque.SAIDA_TRANSFERENCIA, data);
		}
		return pojo;
	}

	@Override
	public Pojo confirmarDestino(Pojo pojo) {
		pojo = recarregaParaDestino(pojo);
		pojo.setStatusTransferencia(StatusTransferencia.CONFIRMADA_DESTINO);
		pojo.setUsuarioDestino(getAcessoService().getUsuario());
		pojo.setDataAceiteDestino(new Date());
		getDao().altera(pojo);
		for (TransferenciaEstoqueItem item : NullUtil.collectionNotNull(pojo.getItens())) {
			movimenta(item, pojo.getFilialDestino(), pojo.getFilialOrigem(), TipoMovEstoque.ENTRADA_TRANSFERENCIA, pojo.getDataAceiteDestino());
		}
		return pojo;
	}

	@Override
	public Pojo recusarDestino(Pojo pojo) {
		pojo = recarregaParaDestino(pojo);
		validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria(pojo);
		pojo.setStatusTransferencia(StatusTransferencia.CANCELADA);
		pojo.setUsuarioDestino(getAcessoService().getUsuario());
		pojo.setDataAceiteDestino(new Date());
		getDao().altera(pojo);
		for (TransferenciaEstoqueItem item : NullUtil.collectionNotNull(pojo.getItens())) {
			movimenta(item, pojo.getFilialOrigem(), pojo.getFilialDestino(), TipoMovEstoque.ENTRADA_TRANSFERENCIA, pojo.getDataAceiteDestino());
		}
		return pojo;
	}

	@Override
	public Pojo cancelarOrigem(Pojo pojo) {
		Pojo atual = pojo.getId() == null ? null : getDao().buscaPelaChave(pojo.getId());
		if (atual == null || atual.getStatusTransferencia() != StatusTransferencia.CONFIRMADA_ORIGEM) {
			throw new ValidationException("Somente uma transferência confirmada na origem e ainda não recebida pode ser cancelada.");
		}
		atual.setStatusTransferencia(StatusTransferencia.CANCELADA);
		getDao().altera(atual);
		Date data = new Date();
		for (TransferenciaEstoqueItem item : NullUtil.collectionNotNull(atual.getItens())) {
			movimenta(item, atual.getFilialOrigem(), atual.getFilialDestino(), TipoMovEstoque.ENTRADA_TRANSFERENCIA, data);
		}
		return atual;
	}

	/**
	 * Reloads the transfer and checks that it waits for the logged branch as destination.
	 */
	private Pojo recarregaParaDestino(Pojo pojo) {
		Pojo atual = pojo.getId() == null ? pojo : getDao().buscaPelaChave(pojo.getId());
		if (atual == null) {
			throw new ValidationException("A transferência informada não foi encontrada.");
		}
		if (atual.getStatusTransferencia() != StatusTransferencia.CONFIRMADA_ORIGEM) {
			throw new ValidationException("A transferência " + atual.getId() + " não está aguardando a confirmação do destino.");
		}
		Filial filial = getAcessoService().getFilial();
		if (filial != null && !filial.equals(atual.getFilialDestino())) {
			throw new ValidationException("A transferência " + atual.getId() + " não se destina à filial atual.");
		}
		return atual;
	}

	/**
	 * Writes one stock movement of the item at the branch and the serial movements of its numbers.
	 */
	private void movimenta(TransferenciaEstoqueItem item, Filial filial, Filial outraFilial, TipoMovEstoque tipo, Date data) {
		MovimentoEstoque movimento = new MovimentoEstoque();
		movimento.setFilial(filial);
		movimento.setPessoa(outraFilial);
		movimento.setItem(item.getProduto());
		movimento.setRelacionamentoGrade(item.getGrade());
		movimento.setDataMovimento(data);
		movimento.setTipoMovEstoque(tipo.getCodigo());
		movimento.setQuantidade(quantidadeEstoque(item));
		movimento.setPrecoCusto(custoOrigem(item, item.getTransferenciaEstoque().getFilialOrigem(), data));
		TransferenciaRelacaoEstoque relacao = new TransferenciaRelacaoEstoque();
		relacao.setTransferenciaEstoqueItem(item);
		relacao.setMovimentoEstoque(movimento);
		movimento.setRelacaoMovimentoEstoque(relacao);
		getMovimentoEstoqueBO().inclui(movimento);
		getRelacaoDAO().inclui(relacao);
		if (NullUtil.isEmpty(item.getSeriaisTransferencia())) {
			return;
		}
		List<Serial> seriais = new ArrayList<Serial>();
		for (SerialTransferencia serialTransferencia : item.getSeriaisTransferencia()) {
			Serial serial = new Serial();
			serial.setSerial(serialTransferencia.getSerial());
			serial.setItem(item.getProduto());
			serial.setFilial(filial);
			serial.setDataMovimento(data);
			serial.setTipoMovEstoque(tipo.getCodigo());
			serial.setUsuario(getAcessoService().getUsuario());
			seriais.add(serial);
		}
		getSerialBO().salvaSeriais(seriais);
	}

	/**
	 * The cost that the item's exit from the origin carried; before the exit, the average cost of
	 * the product at the origin branch on the day, zero when unknown.
	 */
	private Double custoOrigem(TransferenciaEstoqueItem item, Filial origem, Date data) {
		for (TransferenciaRelacaoEstoque relacao : NullUtil.collectionNotNull(getRelacaoDAO().listaPorCampo("transferenciaEstoqueItem", item))) {
			MovimentoEstoque saida = relacao.getMovimentoEstoque();
			if (saida != null && NullUtil.integerNotNull(saida.getTipoMovEstoque()) == TipoMovEstoque.SAIDA_TRANSFERENCIA.getCodigo()) {
				return NullUtil.doubleNotNull(saida.getPrecoCusto());
			}
		}
		TotalEstoque total = getMovimentoEstoqueBO().calculaTotalDia(item.getProduto(), origem, item.getGrade(), data);
		return total == null || total.getPrecoMedio() == null ? 0D : total.getPrecoMedio().doubleValue();
	}

	private static double quantidadeEstoque(TransferenciaEstoqueItem item) {
		return item.getQuantidadeConvertida() != null ? item.getQuantidadeConvertida() : NullUtil.doubleNotNull(item.getQuantidade());
	}

	private static boolean mesmoProdutoGrade(TransferenciaEstoqueItem a, TransferenciaEstoqueItem b) {
		return a.getProduto() != null && a.getProduto().equals(b.getProduto())
				&& (a.getGrade() == null ? b.getGrade() == null : a.getGrade().equals(b.getGrade()));
	}

	@Override
	public Collection<Pojo> buscaTransferenciasConfirmadasOrigemFilialAtual() {
		return getTransferenciaEstoqueDAO().listaPorDestinoEStatus(getAcessoService().getFilial(), StatusTransferencia.CONFIRMADA_ORIGEM);
	}

	@Override
	public Collection<Pojo> buscaTransferenciasPorId(Collection<Long> ids) {
		return getTransferenciaEstoqueDAO().listaPorIds(ids);
	}

	@Override
	public Boolean pertenteDespachoMercadoria(Pojo pojo) {
		return getTransferenciaEstoqueDAO().pertenceDespachoMercadoria(pojo);
	}

	@Override
	public void permiteAlterarOrigem(Pojo pojo) {
		if (pojo == null || pojo.getId() == null) {
			return;
		}
		StatusTransferencia status = pojo.getStatusTransferencia();
		if (status != null && status != StatusTransferencia.ABERTA) {
			throw new ValidationException("A transferência " + pojo.getId() + " não está aberta e não pode ser alterada.");
		}
	}

	@Override
	public void validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria(Pojo pojo) {
		if (NullUtil.booleanNotNull(pertenteDespachoMercadoria(pojo))) {
			throw new ValidationException("A transferência " + pojo.getId()
					+ " foi gerada pelo despacho de mercadoria e não pode ser alterada, excluída ou recusada.");
		}
	}

	@Override
	public String seriaisVinculadosTransferenciaEstoque(List<String> seriais) {
		if (NullUtil.isEmpty(seriais)) {
			return "";
		}
		List<String> vinculados = getSerialDAO().listaEmTransferencia(seriais);
		return StringUtils.join(NullUtil.listNotNull(vinculados), ", ");
	}

	@Override
	public void validaTransferenciaEstoqueNegativo(TransferenciaEstoqueItem item, Filial filial, ListaMensagens mensagens,
			Double quantidadeOutrosItens) {
		if (item == null || item.getProduto() == null || filial == null) {
			return;
		}
		if (NullUtil.booleanNotNull(getParametroTransferenciaEstoque().getTransfEstNegativo())) {
			return;
		}
		if (item.getProduto().getControlaEstoque() != null && !item.getProduto().getControlaEstoque()) {
			return;
		}
		TotalEstoque total = getMovimentoEstoqueBO().calculaTotalDia(item.getProduto(), filial, item.getGrade(), new Date());
		double estoque = total == null || total.getEstoqueTotal() == null ? 0D : total.getEstoqueTotal().doubleValue();
		double transferido = quantidadeEstoque(item) + NullUtil.doubleNotNull(quantidadeOutrosItens);
		if (transferido > estoque) {
			mensagens.adicionarErro("Estoque insuficiente para transferir o produto " + item.getProduto().getCodigo()
					+ ": disponível " + estoque + ", transferido " + transferido + ".");
		}
	}

	@SuppressWarnings("unchecked")
	protected SerialDAO<Serial> getSerialDAO() {
		return (SerialDAO<Serial>) ((GenericBO<Serial, Long>) getSerialBO()).getDao();
	}

	protected TransferenciaEstoqueDAO<Pojo> getTransferenciaEstoqueDAO() {
		return (TransferenciaEstoqueDAO<Pojo>) getDao();
	}

	public DAO<TransferenciaRelacaoEstoque, Long> getRelacaoDAO() {
		if (relacaoDAO == null) {
			throw new ConfigurationException("DAO da relação de transferência com o estoque não configurado.");
		}
		return relacaoDAO;
	}

	public void setRelacaoDAO(DAO<TransferenciaRelacaoEstoque, Long> relacaoDAO) {
		this.relacaoDAO = relacaoDAO;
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

	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("ProdutoBO não configurado.");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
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

	public ParametroTransferenciaEstoque getParametroTransferenciaEstoque() {
		if (parametroTransferenciaEstoque == null) {
			throw new ConfigurationException("O parâmetro de transferência de estoque não foi configurado corretamente.");
		}
		return parametroTransferenciaEstoque;
	}

	public void setParametroTransferenciaEstoque(ParametroTransferenciaEstoque parametroTransferenciaEstoque) {
		this.parametroTransferenciaEstoque = parametroTransferenciaEstoque;
	}

}
