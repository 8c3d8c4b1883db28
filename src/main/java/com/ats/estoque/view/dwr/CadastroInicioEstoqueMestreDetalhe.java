/*
 * Fills an initial-stock item row from the values posted by the master-detail page. populaObjeto
 * requires an item, a quantity, a price and a unit. It then lets the parent fill the pojo and
 * builds a UnidadeItem for the looked-up unit, tied to the item, with the SAIDA direction. Last,
 * it validates the row against the whole collection through the item validation service.
 */
package com.ats.estoque.view.dwr;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.estoque.model.pojo.ItemInicioEstoque;
import com.ats.estoque.model.service.validation.ItemInicioEstoqueValidationService;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.dwr.GenericAtsMestreDetalhe;

import java.math.BigDecimal;

public class CadastroInicioEstoqueMestreDetalhe<Pojo extends ItemInicioEstoque, Validacao extends ValidationService<Pojo>>
		extends GenericAtsMestreDetalhe<Pojo, Validacao> {

	private SimpleLookupFacade<Item> itemLookup;
	private SimpleLookupFacade<Servico> servicoLookup;
	private SimpleLookupFacade<Unidade> unidadeLookup;

	public void populaObjeto() {

		String item = getCamposValores().get("item");
		String unidade = getCamposValores().get("unidadeItem");
		String unidadeL = getCamposValores().get("unidadeItemLookup");
		String quant = getCamposValores().get("quantidade");
		String preco = getCamposValores().get("precoCusto");

		// The checks run in this order and the first empty field throws ValidationException. All
		// of them come before super.populaObjeto, so a row with a missing field leaves the pojo
		// unchanged.
		if (NullUtil.isEmpty(item)) {
			throw new ValidationException("Informe um produto para o início de estoque.");
		}

		if (NullUtil.isEmpty(quant)) {
			throw new ValidationException("Informe uma quantidade para o produto selecionado.");
		}

		if (NullUtil.isEmpty(preco)) {
			throw new ValidationException("Informe um preço para o produto selecionado.");
		}

		if (NullUtil.isEmpty(unidade)) {
			throw new ValidationException("Informe um unidade para o produto selecionado.");
		}

		super.populaObjeto();

		Item it = null;
		// The unit record links the looked-up Unidade to the same item object that is set on the
		// pojo, so the item and its unit point at each other.
		UnidadeItem un = new UnidadeItem();
		it = getItemLookup().lookupPorChave(item);
		un.setUnidade(getUnidadeLookup().lookupPorChave(unidade));
		un.setItem(it);
		// The direction is always SAIDA, whatever was posted.
		un.setEntradaSaida(EntradaSaida.SAIDA);
		
		getPojo().setItem(it);
		getPojo().getItem().setUnidade(un);

		// The configured validation service must be an ItemInicioEstoqueValidationService; any
		// other type throws ClassCastException.
		ItemInicioEstoqueValidationService<Pojo> itemValidation = (ItemInicioEstoqueValidationService<Pojo>) getValidationService();
		itemValidation.validaItem(getPojo(), getColecao());
	}
	
	/**
	 * Parses a decimal string and turns any failure, null or non-positive value into zero. For
	 * example, "12.5" gives 12.5, while "-3", "abc" and null all give BigDecimal.ZERO.
	 */
	private BigDecimal validaValor(String valor){
		
		double retorno = 0.0;
		
		try{
			retorno = Double.parseDouble(valor);
		}catch(NumberFormatException e){
			retorno = 0.0;
		}catch(NullPointerException e){
			retorno = 0.0;
		}
		
		BigDecimal valorBigDecimal = BigDecimal.ZERO;
		
		if(retorno > 0){
			valorBigDecimal = BigDecimal.valueOf(retorno);
		}
		
		return valorBigDecimal;
	}

	/**
	 * These getters return null when nothing was injected, unlike the lookups in the other
	 * handlers, which throw.
	 */
	public SimpleLookupFacade<Item> getItemLookup() {
		return itemLookup;
	}

	public void setItemLookup(SimpleLookupFacade<Item> itemLookup) {
		this.itemLookup = itemLookup;
	}

	public SimpleLookupFacade<Servico> getServicoLookup() {
		return servicoLookup;
	}

	public void setServicoLookup(SimpleLookupFacade<Servico> servicoLookup) {
		this.servicoLookup = servicoLookup;
	}

	public SimpleLookupFacade<Unidade> getUnidadeLookup() {
		return unidadeLookup;
	}

	public void setUnidadeLookup(SimpleLookupFacade<Unidade> unidadeLookup) {
		this.unidadeLookup = unidadeLookup;
	}
	
}
