/*
 * Extends the generic registration facade for inventories with checks a caller runs before
 * changing data: whether a user may alter or delete an inventory, whether an entry already exists
 * for a user at a branch and inventory date, and whether an item holds reserved serials. It also
 * turns a barcode into an item paired with its grade relationship.
 */
package com.ats.estoque.model.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.SerieInventariada;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.ValidationDSL;

import java.util.Collection;
import java.util.Date;

public interface InventarioCadastroFacade<Pojo extends Inventario>
		extends CadastroFacade<Pojo> {

	Boolean podeAlterarExcluir(Pojo pojo, Usuario user);

	Boolean isExisteDigitacaoParaUsuario(Filial filial, Date dataInventario, Usuario usuario, Boolean deveIgualarData);

	/**
	 * Reports problems through the given ValidationDSL and returns nothing.
	 */
	void validaItemComSerieReservada(Item item, Collection<SerieInventariada> seriesInventariadasIguais,
			ValidationDSL validation);

	ChaveValor<Item, RelacionamentoGrade> buscaCodigoBarras(String codigoBarras);

}
