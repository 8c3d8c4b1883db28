/*
 * Handles the master-detail editing of product serials on top of the generic master-detail
 * controller. It adds product lookups by code and a rule that each serial in the detail collection
 * is non-empty and unique. A Produto's usaSerial flag decides whether serials are shown, and
 * SerialBO lists the serials in stock. Both inclusion validation and alteration call validaSerial
 * against the current collection, which raises DwrValidationException on the first conflict.
 */
package com.ats.estoque.view.dwr;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.pojo.Serial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.DwrValidationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.faces.renderkit.html.util.StringSerializationUtils;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.dwr.GenericAtsMestreDetalhe;

import java.util.Collection;

public class SerialMestreDetalhe<Pojo extends Serial, Validator extends ValidationService<Pojo>> extends GenericAtsMestreDetalhe<Pojo, Validator> {

    private SimpleLookupFacade<Item> itemLookup;
    private SerialBO<Pojo> serialBO;

    /**
     * Returns false when no item has the code or when the item is not a Produto. Otherwise it
     * returns the product's usaSerial flag.
     */
    public Boolean exibeSeriesProduto(String codigo) {
        Item item = getItemLookup().lookupPorChave(codigo);
        if (item != null && item instanceof Produto) {
            return ((Produto) item).getUsaSerial();
        } else {
            return false;
        }
    }

    /**
     * Returns null, not an empty collection, when the code matches no item. The raw cast lets
     * SerialBO's result be returned as a collection of the handler's Pojo type.
     */
    public Collection<Pojo> listaSeriesProduto(String codigo) {
        Item item = getItemLookup().lookupPorChave(codigo);
        return item == null ? null : (Collection) getSerialBO().buscaSeriaisEmEstoque(item);
    }

    /**
     * The steps run in order: copy the form into the pojo, find the matching element in the
     * collection, update it, and only then run validaSerial. By that point the edited entry shares
     * the pojo's id and is skipped as a duplicate. Returns false and changes nothing when no
     * existing element matches.
     */
    public Boolean alteraPojo() {
        populaObjeto();
        Pojo candidato = buscaElementoExistente();
        if (candidato != null) {
            alteraElemento(candidato);
            validaSerial();
            aposAlteracao();
            setRetorno(processaRetorno());
            setColecaoSerializada(StringSerializationUtils.objetoParaString(getColecao()));
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void alteraElemento(Pojo candidato) {
        super.alteraElemento(candidato);
    }

    @Override
    protected void aposInclusao() {
        super.aposInclusao();
    }

    @Override
    protected void aposAlteracao() {
        super.aposAlteracao();
    }

    /**
     * Runs the inherited validation first and the serial rule second. It always returns true,
     * because failures surface as exceptions.
     */
    @Override
    public Boolean validaInclusaoMestreDetalhe() {
        super.validaInclusaoMestreDetalhe();
        validaSerial();
        return true;
    }

    /**
     * An empty serial is rejected. A matching serial in the collection is allowed only when its
     * entry has the pojo's own non-null id. For example, pojo id 5 with serial A passes against a
     * stored entry with id 5 and serial A. A pojo with a null id and serial A is rejected against
     * that same entry.
     */
    private void validaSerial() {
        Pojo pojo=getPojo();
        String serie=NullUtil.stringNotNull(pojo.getSerial());
        Long id=pojo.getId();
        if(serie.isEmpty()) {
            throw new DwrValidationException("Serial não informado. Verifique o campo serial e tente novamente.");
        }
        if(!NullUtil.isEmpty(getColecao())) {
            for(Pojo pj:getColecao()) {
                if(serie.equals(pj.getSerial())) {
                    if(id==null || !id.equals(pj.getId())) {
                        throw new DwrValidationException("Serial "+serie+" já foi informado. Verifique os seriais digitados e tente novamente.");
                    }
                }
            }
        }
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

    public SerialBO<Pojo> getSerialBO() {
        if (serialBO == null) {
            throw new ConfigurationException("BO de controle de séries não informado.");
        }
        return serialBO;
    }

    public void setSerialBO(SerialBO<Pojo> serialBO) {
        this.serialBO = serialBO;
    }

}
