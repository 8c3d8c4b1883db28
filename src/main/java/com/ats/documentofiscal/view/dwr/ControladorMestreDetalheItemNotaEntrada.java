/*
 * Builds an ItemNota from the submitted field values of the entry-note item master-detail screen
 * and carries the item's typed serials to and from the screen as one serialized string.
 * populaObjeto reads the "produto", "botaoSerial" and "unidadeCompra" values, lets the superclass
 * populate the pojo, then resolves the item and unit by key and reconciles the pojo's
 * seriaisDigitados with the decoded serials. On the way back, getRetornosAdicionais rebuilds
 * Serial objects from seriaisDigitados and serializes them under the same "botaoSerial" key. Each
 * collaborator getter throws ConfigurationException when its dependency was not injected.
 */
package com.ats.documentofiscal.view.dwr;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.view.helper.SelecaoSeriaisHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.service.lookup.FieldInitializationService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.dwr.GenericAtsMestreDetalhe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/** 
 *
 * Esta classe e responsavel por controlar o mestre detalhe de itens da Nota Entrada.
 * 
 */
public class ControladorMestreDetalheItemNotaEntrada extends GenericAtsMestreDetalhe<ItemNota, ValidationService<ItemNota>>
{
    private SelecaoSeriaisHelper<ItemNota> selecaoSeriaisHelper;

    private SimpleLookupFacade<Item> itemLookup;
    
    private SimpleLookupFacade<UnidadeItem> unidadeEntradaItemLookup;
    
    private FieldInitializationService<ItemNota> fieldInitializationService;
    
    private ItemBO<Item> itemBO;
    
    @Override
    public void populaObjeto()
    {
    	String codigoItem = getCamposValores().get("produto");
		String seriaisSerializados = getCamposValores().get("botaoSerial");
		String idUnidadeCompra = getCamposValores().get("unidadeCompra");
		super.populaObjeto();
		// The item and unit are set after super.populaObjeto(), so the looked-up objects are what
		// the pojo holds when the method returns.
		Item item = getItemLookup().lookupPorChave(codigoItem);
		UnidadeItem unidadeItem = getUnidadeEntradaItemLookup().lookupPorChave(idUnidadeCompra);
		getPojo().setItem(item);
		getPojo().setUnidade(unidadeItem);
        // Runs last because setSeriais works on the pojo's seriaisDigitados collection.
        setSeriaisSerializados(seriaisSerializados);
    }
    
    /**
	 * Serviço responsavel por retornar um map com os retornos adicionais do controlador de mestre detalhe.
	 * 
	 * @return Map<String, Object>
	 */
	@Override
	protected Map<String, Object> getRetornosAdicionais()
	{
		// Adds the serialized serials to the map returned by the superclass, so that map must be
		// mutable.
		Map<String, Object> params = super.getRetornosAdicionais();
		params.put("botaoSerial", getSeriaisSerializados());
		return params;
	}
    
    protected String getSeriaisSerializados()
    {
        return ClassUtil.objetoParaString(getSeriais());
    }

    @SuppressWarnings("unchecked")
    protected void setSeriaisSerializados(String seriaisSerializados)
    {
        // A null or empty string becomes an empty list, which makes setSeriais remove every typed
        // serial from the pojo.
        if(NullUtil.isEmpty(seriaisSerializados))
        {
            setSeriais(new ArrayList<Serial>());
            return;
        }
        // The cast checks only that the decoded object is a Collection; a non-Serial element fails
        // later, when setSeriais iterates it as Serial.
        setSeriais((Collection<Serial>) ClassUtil.stringParaObjeto(seriaisSerializados));
    }

    
    protected Collection<Serial> getSeriais()
    {
        Collection<Serial> seriais = new ArrayList<Serial>();
     
        // Initializes the seriaisDigitados property on the pojo before it is read.
        getFieldInitializationService().inicializaPropriedade(getPojo(), "seriaisDigitados");
        if(!NullUtil.isEmpty(getPojo().getSeriaisDigitados()))
        {
            // Each typed serial gets a negative id and a 1-based sequence; for three serials the
            // ids are -100000, -99999 and -99998 and the sequences are 1, 2 and 3, all pointing at
            // the pojo's current item.
            long id = -100000;
            int sequencia = 1;
            for(ItemNotaSerial ins : getPojo().getSeriaisDigitados())
            {
                Serial serial = new Serial();
                        
                serial.setId(id);
                serial.setItem(getPojo().getItem());
                serial.setSerial(ins.getSerial());
                serial.setSequencia(sequencia);
                
                seriais.add(serial);
                id ++;
                sequencia ++;
            }
            return seriais;
        }
        return seriais;
    }

    /**
     * Reconciles by serial text rather than replacing the collection: existing entries whose text
     * is still present are kept as the same objects, absent ones are removed, and new texts get
     * fresh ItemNotaSerial entries. Example: current {A, B} and incoming {B, C} leaves B
     * untouched, removes A and adds C.
     */
    protected void setSeriais(Collection<Serial> seriais)
    {
        if(this.getPojo().getSeriaisDigitados() == null)
        {
            getPojo().setSeriaisDigitados(new ArrayList<ItemNotaSerial>());
        }
        Collection<ItemNotaSerial> atuais = this.getPojo().getSeriaisDigitados();
        
        // A HashSet collapses duplicate serial texts, so a serial sent twice produces one entry,
        // and new entries are added in hash order, not input order.
        Collection<String> nums = new HashSet<String>();
        
        for(Serial ser : seriais)
        {
            nums.add(ser.getSerial());
        }
        
        Map<String, ItemNotaSerial> mapa = new HashMap<String, ItemNotaSerial>();
        
        for(ItemNotaSerial ins : atuais)
        {
            mapa.put(ins.getSerial(), ins);
        }
        
        // Iterating the map instead of atuais lets entries be removed from atuais without
        // disturbing the loop.
        for(Map.Entry<String, ItemNotaSerial> en : mapa.entrySet())
        {
            if(!nums.contains(en.getKey()))
            {
                atuais.remove(en.getValue());
            }
        }
        
        for(String s : nums)
        {
            if(mapa.get(s) == null)
            {
                ItemNotaSerial ins = new ItemNotaSerial();
                ins.setSerial(s);
                atuais.add(ins);
            }
        }
        
    }

    public SelecaoSeriaisHelper<ItemNota> getSelecaoSeriaisHelper()
    {
        if(this.selecaoSeriaisHelper == null)
        {
            throw new ConfigurationException("Helper de sele\u00e7\u00e3o de seriais n\u00e3o informado");
        }
        return this.selecaoSeriaisHelper;
    }

    public void setSelecaoSeriaisHelper(SelecaoSeriaisHelper<ItemNota> helper)
    {
        this.selecaoSeriaisHelper = helper;
    }
    
    
    public SimpleLookupFacade<Item> getItemLookup()
	{
		if(itemLookup == null)
		{
			throw new ConfigurationException("Lookup de item de estoque n\u00e3o configurado.");
		}
		return itemLookup;
	}

	public void setItemLookup(SimpleLookupFacade<Item> itemLookup)
	{
		this.itemLookup = itemLookup;
	}

    public SimpleLookupFacade<UnidadeItem> getUnidadeEntradaItemLookup()
    {
        if(unidadeEntradaItemLookup == null)
        {
            throw new ConfigurationException("Lookup de Unidade n\u00e3o configurado.");
        }
        return unidadeEntradaItemLookup;
    }

    public void setUnidadeEntradaItemLookup(SimpleLookupFacade<UnidadeItem> unidadeEntradaItemLookup)
    {
        this.unidadeEntradaItemLookup = unidadeEntradaItemLookup;
    }    
	
    public FieldInitializationService<ItemNota> getFieldInitializationService()
	{
		if(fieldInitializationService == null)
		{
			throw new ConfigurationException("Servi\u00e7o de inicializa\u00e7\u00e3o de campos n\u00e3o configurado.");
		}
		return fieldInitializationService;
	}

	public void setFieldInitializationService(FieldInitializationService<ItemNota> fieldInitializationService)
	{
		this.fieldInitializationService = fieldInitializationService;
	}

    public ItemBO<Item> getItemBO()
    {
        if(itemBO == null)
        {
            throw new ConfigurationException("BO de itens n\u00e3o informado.");
        }
        return itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO)
    {
        this.itemBO = itemBO;
    }
}
