/*
 * Business rules of kits (an item sold as a set of other items). Including a kit's parent item in
 * a sale or order becomes including each of its items: the quantity of a fixed item is its own,
 * the others' are multiplied by the quantity of the kit; each price comes from the sale's table
 * (with the item's grade and unit) and gets the kit's surcharge and discount. The lookups and the
 * ECF synchronization go to KitDAO.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.KitBO;
import com.ats.basico.model.dao.itemestoque.KitDAO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ItemKit;
import com.ats.basico.model.pojo.itemestoque.Kit;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class KitBOImpl<Pojo extends Kit> extends GenericBO<Pojo, Long> implements KitBO<Pojo> {

	private static final long serialVersionUID = 4493028136672104518L;

	private ItemBO<Item> itemBO;

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		pojo.setAtivo(NullUtil.booleanNotNull(pojo.getAtivo(), true));
		pojo.setSincronizadoECF(NullUtil.booleanNotNull(pojo.getSincronizadoECF()));
		return super.preencheDefaults(pojo);
	}

	@Override
	public boolean isExisteItemPai(Item item) {
		return item != null && item.getId() != null && getKitDAO().isExisteItemPai(item);
	}

	@Override
	public Pojo buscaKitPorItem(Item item) {
		return item == null || item.getId() == null ? null : getKitDAO().buscaKitPorItem(item);
	}

	/**
	 * @return true when the adapter's item is the parent of an active kit, whose items were then
	 *         included in its place
	 */
	@Override
	public <T> boolean trataInclusaoKit(KitAdapter<T> adapter) {
		Pojo kit = isExisteItemPai(adapter.getItem()) ? buscaKitPorItem(adapter.getItem()) : null;
		if (kit == null || !NullUtil.booleanNotNull(kit.getAtivo(), true) || NullUtil.isEmpty(kit.getItensKit())) {
			return false;
		}
		double fator = (1 + NullUtil.doubleNotNull(kit.getAcrescimoPercentual()) / 100D)
				* (1 - NullUtil.doubleNotNull(kit.getDescontoPercentual()) / 100D);
		List<KitAdapter<T>> itens = new ArrayList<KitAdapter<T>>();
		for (ItemKit itemKit : kit.getItensKit()) {
			KitAdapter<T> novo = adapter.novo(itemKit.getItem());
			double quantidade = NullUtil.bigDecimalNotNull(itemKit.getQtde()).doubleValue();
			novo.setQuantidade(NullUtil.booleanNotNull(itemKit.getQtdeFixa()) ? quantidade : quantidade * adapter.getQuantidade());
			novo.setGrade(itemKit.getGrade());
			novo.setUnidade(itemKit.getUnidade());
			TabelaPrecoItem preco = getItemBO().getTabelaPreco(itemKit.getItem(), adapter.getTabelaPreco(), itemKit.getGrade(), itemKit.getUnidade());
			if (preco != null) {
				novo.setTabelaPrecoItem(preco);
				novo.setPreco(BigDecimal.valueOf(NullUtil.doubleNotNull(preco.getPreco()) * fator).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
			}
			novo.preencheComplemento();
			itens.add(novo);
		}
		adapter.incluiItens(itens);
		return true;
	}

	@Override
	public List<Kit> getKitsParaSincronizacaoECF(Date version, Long ultimoIdSincronizado) {
		return getKitDAO().getKitsParaSincronizacaoECF(version, ultimoIdSincronizado);
	}

	@Override
	public List<Pojo> buscaKitPeloIds(Long[] ids) {
		return getKitDAO().buscaKitPeloIds(ids);
	}

	@Override
	public void marcaComoSincronizadoECF(Collection<Long> ids) {
		getKitDAO().marcaComoSincronizadoECF(ids);
	}

	@Override
	public Integer quantidadeASincronizarECF(Date version, Long ultimoIdSincronizado) {
		return getKitDAO().quantidadeASincronizarECF(version, ultimoIdSincronizado);
	}

	@SuppressWarnings("unchecked")
	private KitDAO<Pojo> getKitDAO() {
		return (KitDAO<Pojo>) getDao();
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de itens não informado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

}
