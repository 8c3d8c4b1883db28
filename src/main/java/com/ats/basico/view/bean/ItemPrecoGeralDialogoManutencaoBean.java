/*
 * Dialog that changes the prices of every item matching a supplier, manufacturer, family,
 * brand, group and subgroup, by price table.
 */
package com.ats.basico.view.bean;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;

/**
 * Dialog state for a bulk price change. Manufacturer, supplier, family and brand are held as
 * entities, while group and subgroup are plain codes. Together these fields pick the items to
 * change.
 */
public interface ItemPrecoGeralDialogoManutencaoBean {

	Fabricante getFabricante();

	void setFabricante(Fabricante fabricante);

	Pessoa getFornecedor();

	void setFornecedor(Pessoa fornecedor);

	Familia getFamilia();

	void setFamilia(Familia familia);

	Marca getMarca();

	void setMarca(Marca marca);

	String getCodGrupo();

	void setCodGrupo(String codGrupo);

	String getCodSubGrupo();

	void setCodSubGrupo(String codSubGrupo);

	/**
	 * Each entry pairs a price table, as the key, with the Double entered for that table.
	 */
	Collection<ChaveValor<TabelaPreco, Double>> getPrecos();

	void setPrecos(Collection<ChaveValor<TabelaPreco, Double>> precos);

	Integer getDecimal();

	void setDecimal(Integer decimal);

}
