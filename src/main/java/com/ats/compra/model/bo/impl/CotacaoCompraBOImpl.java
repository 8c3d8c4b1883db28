/*
 * Rules of the purchase quotations: a new quotation gets the next numeric code; it needs items
 * with quantities and a validity not before its date. The access key a supplier uses to answer
 * a quotation is drawn at random on each call, so it cannot be worked out from the quotation and
 * the supplier.
 */
package com.ats.compra.model.bo.impl;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.bo.CotacaoCompraBO;
import com.ats.compra.model.dao.CotacaoCompraDAO;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.ItemCotacaoCompra;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationUtil;

import java.security.SecureRandom;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * Quotation saves pass through this class's overrides of the GenericBO hooks. preencheDefaults
 * fills in the date, the branch of the logged-in access and an empty item list. valida gathers the
 * inherited errors together with this class's own. preparaGravacao numbers a quotation that has no
 * code and links each item back to it. gerarChaveDeAcesso is separate from saving: it only checks
 * that both arguments are present, and its key does not depend on them.
 */
public class CotacaoCompraBOImpl<Pojo extends CotacaoCompra> extends GenericBO<Pojo, Long> implements CotacaoCompraBO<Pojo> {

	private static final long serialVersionUID = 603949632716705235L;

	/**
	 * The number of digits passed to NumberUtil.strZero when a new code is formatted.
	 */
	private static final int TAMANHO_CODIGO = 6;

	private AcessoService<Permissao> acessoService;

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		// Each default is set only while the field is null, so values the user already typed are
		// kept.
		if (pojo.getDataCotacao() == null) {
			pojo.setDataCotacao(DateUtil.getDataAtual());
		}
		if (pojo.getFilial() == null) {
			pojo.setFilial(getAcessoService().getFilial());
		}
		if (pojo.getItensCotacaoCompra() == null) {
			pojo.setItensCotacaoCompra(new ArrayList<ItemCotacaoCompra>());
		}
		return super.preencheDefaults(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		try {
			// The inherited errors are caught and merged, so one trataMensagens call at the end
			// reports them together with the date and item errors below.
			super.valida(pojo);
		} catch (ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}
		// This check is skipped when either date is missing, and Date.before is strict, so a
		// validity on the quotation date itself is accepted.
		if (pojo.getDataValidade() != null && pojo.getDataCotacao() != null && pojo.getDataValidade().before(pojo.getDataCotacao())) {
			msg.adicionarErro("A data de validade não pode ser anterior à data da cotação.");
		}
		if (NullUtil.isEmpty(pojo.getItensCotacaoCompra())) {
			msg.adicionarErro("Informe ao menos um item para a cotação.");
		}
		// collectionNotNull lets the loop run on a null list. A line with no item gets only the
		// missing-item error, so getCodigo is never called on a null item. A null quantity counts
		// as 0 and is therefore rejected.
		for (ItemCotacaoCompra item : NullUtil.collectionNotNull(pojo.getItensCotacaoCompra())) {
			if (item.getItem() == null) {
				msg.adicionarErro("Informe o item de todas as linhas da cotação.");
			} else if (NullUtil.doubleNotNull(item.getQuantidade()) <= 0) {
				msg.adicionarErro("Item " + item.getItem().getCodigo() + ": a quantidade deve ser maior que zero.");
			}
		}
		// The method returns true only once trataMensagens has returned.
		ValidationUtil.trataMensagens(msg);
		return true;
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// Only a blank code is replaced. For example, if maiorCodigo returns 41, the value 42 is
		// passed to strZero with width TAMANHO_CODIGO.
		if (StringUtils.isBlank(pojo.getCodigo())) {
			pojo.setCodigo(NumberUtil.strZero((int) (getCotacaoCompraDAO().maiorCodigo() + 1), TAMANHO_CODIGO));
		}
		// The back-reference is set on every item before the save, so each line points to the
		// quotation it is stored with.
		for (ItemCotacaoCompra item : NullUtil.collectionNotNull(pojo.getItensCotacaoCompra())) {
			item.setCotacaoCompra(pojo);
		}
	}

	@Override
	public String gerarChaveDeAcesso(CotacaoCompra cotacao, Fornecedor fornecedor) {
		if (cotacao == null || fornecedor == null) {
			throw new ValidationException("Informe a cotação e o fornecedor para gerar a chave de acesso.");
		}
		try {
			// 32 bytes from SecureRandom, each written as two lowercase hex digits, give a
			// 64-character key. A second call for the same quotation and supplier returns a
			// different key.
			byte[] hash = new byte[32];
			new SecureRandom().nextBytes(hash);
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException("Não foi possível gerar a chave de acesso da cotação.", e);
		}
	}

	@SuppressWarnings("unchecked")
	protected CotacaoCompraDAO<Pojo> getCotacaoCompraDAO() {
		return (CotacaoCompraDAO<Pojo>) getDao();
	}

	/**
	 * An unset AcessoService fails here with ConfigurationException, and preencheDefaults hits
	 * this only when the branch is null.
	 */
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
