/*
 * Data access of the stock adjustments from inventory counts.
 */
package com.ats.estoque.model.dao;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.List;

public interface AcertoInventarioDAO<Pojo extends AcertoInventario> extends DAO<Pojo, Long> {

	/**
	 * The items made of (any of) the parts given.
	 */
	List<Item> listaItensComPartes(Collection<ParteProduto> partes);

	/**
	 * The stock adjustment lines the adjustment made.
	 */
	List<AcertoEstoque> listaAcertosEstoque(AcertoInventario acerto);

	long contaAcertosEstoque(AcertoInventario acerto);

	/**
	 * The id of the stock movement of the adjustment line (null when none).
	 */
	Long idMovimento(AcertoEstoque acertoEstoque);

}
