/*
 * Fills a stock-adjustment detail row from the values posted by the master-detail page.
 * populaObjeto reads the item code, the grade key and the serialized serials, lets the parent fill
 * the remaining fields, and then sets the current user, the item and the grade through lookups.
 * Finally it hands the serials to the selection helper. When the response goes back, the pojo's
 * serials are serialized again under "seriaisSerializados". The lookups and the helper are
 * injected, and their getters throw ConfigurationException when they are unset; the access service
 * getter has no such check.
 */
package com.ats.estoque.view.dwr;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.view.helper.SelecaoSeriaisHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.view.dwr.GenericAtsMestreDetalhe;

import java.util.Map;

public class AcertoEstoqueMestreDetalhe<Pojo extends AcertoEstoque, Validacao extends ValidationService<Pojo>>
		extends GenericAtsMestreDetalhe<Pojo, Validacao> {

	private SimpleLookupFacade<Item> itemLookup;
	private SimpleLookupFacade<RelacionamentoGrade> gradeLookup;
	private SeriaisService<AcertoEstoqueSerial> seriaisService;
	private SelecaoSeriaisHelper<Pojo> selecaoSeriaisHelper;
	private AcessoService<Permissao> acessoService;
	
	@Override
	public void populaObjeto() {
		// The keys "item", "gradeLookup" and "seriais" are read before the parent runs; a missing
		// key gives null, which is passed on to the lookups and the helper as is.
		String codigoItem = getCamposValores().get("item");
		String grade = getCamposValores().get("gradeLookup");
		String seriaisSerializados = getCamposValores().get("seriais");
		
		super.populaObjeto();
		
		// Any user, item or grade values the parent set are replaced here.
		getPojo().setUsuario(getAcessoService().getUsuario());
		getPojo().setItem(getItemLookup().lookupPorChave(codigoItem));
		getPojo().setRelacionamentoGrade(getGradeLookup().lookupPorChave(grade));
		
		// Serials are applied last, after the item and grade are already on the pojo.
		atualizaSeriais(getPojo(), seriaisSerializados);
	}
	
	@Override
	protected Map<String, Object> getRetornosAdicionais() {
		// The parent's map is extended in place and then returned.
		Map<String, Object> retorno = super.getRetornosAdicionais();
		retorno.put("seriaisSerializados", serializaSeriais(getPojo()));
		
		return retorno;
	}

	/**
	 * Both serial hooks are protected and only delegate to the helper, so a subclass can change
	 * how serials are encoded.
	 */
	protected String serializaSeriais(Pojo pojo) {
		return getSelecaoSeriaisHelper().serializaSeriais(pojo);
	}

	protected void atualizaSeriais(Pojo pojo, String serializado) {
		getSelecaoSeriaisHelper().atualizaSeriais(pojo, serializado);
	}

	public SimpleLookupFacade<Item> getItemLookup() {
		if (itemLookup == null) {
			throw new ConfigurationException("Lookup de item de estoque não configurado.");
		}
		return itemLookup;
	}

	public void setItemLookup(SimpleLookupFacade<Item> itemLookup) {
		this.itemLookup = itemLookup;
	}

	public SimpleLookupFacade<RelacionamentoGrade> getGradeLookup() {
		if (gradeLookup == null) {
			throw new ConfigurationException("Lookup de grade não configurado.");
		}
		return gradeLookup;
	}

	public void setGradeLookup(SimpleLookupFacade<RelacionamentoGrade> gradeLookup) {
		this.gradeLookup = gradeLookup;
	}

	public SeriaisService<AcertoEstoqueSerial> getSeriaisService() {
		if (seriaisService == null) {
			throw new ConfigurationException("Serviço de seriais não informado");
		}
		return seriaisService;
	}

	public void setSeriaisService(
			SeriaisService<AcertoEstoqueSerial> seriaisService) {
		this.seriaisService = seriaisService;
	}

	public SelecaoSeriaisHelper<Pojo> getSelecaoSeriaisHelper() {
		if (selecaoSeriaisHelper == null) {
			throw new ConfigurationException("Helper de seleção de seriais não informado");
		}
		return selecaoSeriaisHelper;
	}

	public void setSelecaoSeriaisHelper(SelecaoSeriaisHelper<Pojo> selecaoSeriaisHelper) {
		this.selecaoSeriaisHelper = selecaoSeriaisHelper;
	}

	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
