/*
 * Rules of stock adjustment lines. Saving a line saves its serials and moves the stock through
 * AcertoEstoqueMovimentoEstoqueService; deleting it undoes both.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.estoque.model.bo.AcertoEstoqueBO;
import com.ats.estoque.model.dao.AcertoEstoqueDAO;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueMovimento;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.filtro.DocumentoAcertoEstoqueFilter;
import com.ats.estoque.model.pojo.filtro.RelatorioEntradasSaidasFilter;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.estoque.model.service.AcertoEstoqueMovimentoEstoqueService;
import com.ats.estoque.model.service.SeriaisService;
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
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Works through the GenericBO hooks it overrides. preencheDefaults fills in the date, user, branch
 * and serial list, and valida checks the type and quantity. preparaGravacao links the serials to
 * the line, and both the after-insert and after-update hooks run gravaEstoque, which saves the
 * serials and then moves the stock. preparaExclusao undoes the stock and then the serials. The
 * three services are set through setters, and their getters throw a ConfigurationException while
 * unset.
 */
public class AcertoEstoqueBOImpl<Pojo extends AcertoEstoque, Grupo extends DocumentoAcertoEstoque> extends GenericBO<Pojo, Long> implements AcertoEstoqueBO<Pojo, Grupo> {

	private static final long serialVersionUID = 910770767331866574L;

	private AcertoEstoqueMovimentoEstoqueService<AcertoEstoqueMovimento, AcertoEstoque> movimentoService;

	private SeriaisService<AcertoEstoqueSerial> seriaisService;

	private AcessoService<Permissao> acessoService;

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		// Each default fills only a null field, so a date, user or branch the caller already set
		// is kept; the values come from the logged access.
		if (pojo.getDataAcerto() == null) {
			pojo.setDataAcerto(getAcessoService().getDataAcesso());
		}
		if (pojo.getUsuario() == null) {
			pojo.setUsuario(getAcessoService().getUsuario());
		}
		if (pojo.getFilial() == null) {
			pojo.setFilial(getAcessoService().getFilial());
		}
		// An empty list instead of null lets later steps iterate the serials.
		if (pojo.getSeriais() == null) {
			pojo.setSeriais(new ArrayList<AcertoEstoqueSerial>());
		}
		return super.preencheDefaults(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		try {
			// The parent's ValidationException is caught so that its messages join the checks
			// below, and all of them go together to ValidationUtil.trataMensagens.
			super.valida(pojo);
		} catch (ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}
		// The allowed types depend on whether the line belongs to an inventory adjustment. Without
		// one, only ENTRADA_ES or SAIDA_ES pass; with one, only ENTRADA_INVENTARIO or
		// SAIDA_INVENTARIO pass. So a manual line typed ENTRADA_INVENTARIO gets the error, and a
		// null type fails in both branches.
		if (pojo.getAcertoInventario() == null ? pojo.getTipoMovEstoque() != TipoMovEstoque.ENTRADA_ES && pojo.getTipoMovEstoque() != TipoMovEstoque.SAIDA_ES
				: pojo.getTipoMovEstoque() != TipoMovEstoque.ENTRADA_INVENTARIO && pojo.getTipoMovEstoque() != TipoMovEstoque.SAIDA_INVENTARIO) {
			msg.adicionarErro("O tipo do acerto deve ser de entrada ou de saída.");
		}
		// Zero and negative quantities fail: 0 or -2 gives the error, while 0.5 passes.
		if (NullUtil.doubleNotNull(pojo.getQuantidade()) <= 0) {
			msg.adicionarErro("A quantidade do acerto deve ser maior que zero.");
		}
		ValidationUtil.trataMensagens(msg);
		return true;
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// Sets each serial's back reference to this line before the save, so serials the caller
		// added without a line point to it. The loop runs over NullUtil.collectionNotNull instead
		// of the raw list.
		for (AcertoEstoqueSerial serial : NullUtil.collectionNotNull(pojo.getSeriais())) {
			serial.setAcertoEstoque(pojo);
		}
	}

	@Override
	protected void aposInclusao(Pojo pojo) {
		gravaEstoque(pojo);
	}

	@Override
	protected void aposAlteracao(Pojo pojo) {
		gravaEstoque(pojo);
	}

	/**
	 * The serials are filled with the movement type code, item, branch, user and date, and their
	 * messages go through trataMensagens before gravaSeries. The stock movement comes only after
	 * the serials. The call to getTipoMovEstoque().getCodigo() depends on the type that valida
	 * already required.
	 */
	private void gravaEstoque(Pojo pojo) {
		if (!NullUtil.isEmpty(pojo.getSeriais())) {
			ListaMensagens msg = new ListaMensagens();
			getSeriaisService().preencheColecao(pojo.getSeriais(), msg, pojo.getTipoMovEstoque().getCodigo(), pojo.getItem(),
					pojo.getFilial(), pojo.getUsuario(), pojo.getDataAcerto());
			ValidationUtil.trataMensagens(msg);
			getSeriaisService().gravaSeries(pojo.getSeriais());
		}
		getMovimentoService().gravaEstoque(pojo);
	}

	@Override
	protected void preparaExclusao(Pojo pojo) {
		// Reverses gravaEstoque: the stock movement is undone first, and then any serials are
		// deleted.
		getMovimentoService().apagaEstoque(pojo);
		if (!NullUtil.isEmpty(pojo.getSeriais())) {
			getSeriaisService().apagaSeries(pojo.getSeriais());
		}
	}

	@Override
	public Collection<Pojo> buscaAcertoEstoqueFiltrados(RelatorioEntradasSaidasFilter filtro) {
		return getAcertoEstoqueDAO().retornaAcertoEstoqueFiltrados(filtro);
	}

	@Override
	public List<Grupo> listaDadosConsulta(DocumentoAcertoEstoqueFilter filtro) {
		return getAcertoEstoqueDAO().listaDadosConsulta(filtro);
	}

	@Override
	public Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> idsRelacMovEstoque) {
		return getAcertoEstoqueDAO().retornaDocumentoRelacMovEstoque(idsRelacMovEstoque);
	}

	protected AcertoEstoqueDAO<Pojo, Grupo> getAcertoEstoqueDAO() {
		// Unchecked cast of the DAO held by GenericBO: the configured DAO must implement
		// AcertoEstoqueDAO, or a ClassCastException is thrown on first use.
		return (AcertoEstoqueDAO<Pojo, Grupo>) getDao();
	}

	public AcertoEstoqueMovimentoEstoqueService<AcertoEstoqueMovimento, AcertoEstoque> getMovimentoService() {
		// Fails fast with a ConfigurationException that names the missing service, instead of a
		// NullPointerException later; the other two getters follow the same rule.
		if (movimentoService == null) {
			throw new ConfigurationException("Serviço de movimento de estoque do acerto não configurado.");
		}
		return movimentoService;
	}

	public void setMovimentoService(AcertoEstoqueMovimentoEstoqueService<AcertoEstoqueMovimento, AcertoEstoque> movimentoService) {
		this.movimentoService = movimentoService;
	}

	public SeriaisService<AcertoEstoqueSerial> getSeriaisService() {
		if (seriaisService == null) {
			throw new ConfigurationException("Serviço de seriais não configurado.");
		}
		return seriaisService;
	}

	public void setSeriaisService(SeriaisService<AcertoEstoqueSerial> seriaisService) {
		this.seriaisService = seriaisService;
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
