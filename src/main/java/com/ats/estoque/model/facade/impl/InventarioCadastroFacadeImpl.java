/*
 * Inventory registration facade. It passes the permission, entry-existence and reserved-serial
 * checks to getBo() cast to InventarioBO, and it resolves barcodes through an injected ItemBO. The
 * barcode lookup builds its ConfigCodigoBarras inline, with fixed answers except the two lengths,
 * which are taken from the scanned code.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ConfigCodigoBarras;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaGradeItemEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;
import com.ats.estoque.model.bo.InventarioBO;
import com.ats.estoque.model.facade.InventarioCadastroFacade;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.SerieInventariada;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.Collection;
import java.util.Date;

public class InventarioCadastroFacadeImpl<Pojo extends Inventario>
		extends GenericCadastroFacade<Pojo>
		implements InventarioCadastroFacade<Pojo> {

	private ItemBO<Item> itemBO;

	@Override
	public Boolean podeAlterarExcluir(Pojo pojo, Usuario user) {
		return getInventarioBO().podeAlterarExcluir(pojo, user);
	}

	/**
	 * Unchecked cast typed to Inventario rather than Pojo; the configured BO must be an
	 * InventarioBO.
	 */
	private InventarioBO<Inventario> getInventarioBO() {
		return (InventarioBO<Inventario>) getBo();
	}

	@Override
	public Boolean isExisteDigitacaoParaUsuario(Filial filial, Date dataInventario, Usuario usuario,
			Boolean deveIgualarData) {
		return getInventarioBO().isExisteDigitacaoParaUsuario(filial, dataInventario, usuario, deveIgualarData);
	}

	@Override
	public void validaItemComSerieReservada(Item item, Collection<SerieInventariada> series, ValidationDSL validator) {
		getInventarioBO().validaItemComSerieReservada(item, series, validator);
	}

	@Override
	public ChaveValor<Item, RelacionamentoGrade> buscaCodigoBarras(String codigoBarras) {

		// The inline configuration asks for active items with grades, matched by manufacturer
		// reference and taking grade references into account.
		return getItemBO().buscaPeloCodigoBarras(codigoBarras, new ConfigCodigoBarras() {

			@Override
			public boolean isUtilizaGrade() {
				return true;
			}

			@Override
			public boolean isAtivo() {
				return true;
			}

			@Override
			public TipoReferenciaItemEstoque getTipoReferencia() {
				return TipoReferenciaItemEstoque.REFERENCIA_FABRICANTE;
			}

			@Override
			public int getTamanhoReferencia() {
				// The reference and grade lengths both equal the whole code's length. Example: a
				// 13-character code gives 13 for both.
				return NullUtil.length(codigoBarras);
			}

			@Override
			public int getTamanhoGrade() {
				return NullUtil.length(codigoBarras);
			}

			@Override
			public int getInicioGrade() {
				return 1;
			}

			@Override
			public TipoReferenciaGradeItemEstoque getTipoReferenciaGrade() {
				return TipoReferenciaGradeItemEstoque.CONSIDERA_REFERENCIA_GRADE;
			}
		});
	}

	public ItemBO<Item> getItemBO() {

		if (itemBO == null) {
			// Throws on the first barcode lookup when no ItemBO was injected.
			throw new ConfigurationException("BO de item não configurado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

}
