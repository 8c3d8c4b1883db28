/*
 * Adapts a SelectItemHelper to the ComboBoxModel a JComboBox uses. The items are fetched from the
 * helper once, on the first getSize or getElementAt, copied into a local list and reused from then
 * on, while the selection is held separately in selecionado. A helper must be set, by a
 * constructor or setHelper, before the combo box first asks for its size, or getHelper throws
 * ConfigurationException.
 */
package com.ats.ecf.view.swing.util;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.helper.SelectItemHelper;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;
import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import org.apache.log4j.Logger;

/**
 * Modelo com base em SelectItems para usar em JComboBox.
 */
public class SelectItemHelperComboBoxModel extends AbstractListModel implements ComboBoxModel {

    /**
     * Logger.
     */
    private static final Logger logger = Logger.getLogger(SelectItemHelperComboBoxModel.class);

    /**
     * SelectItemHelper.
     */
    private SelectItemHelper helper;

    /**
     * Nome do SelectItemHelper.
     */
    private String nome;

    /**
     * Lista de itens que sera exibida ao usuario.
     */
    private List<SelectItem> itens;

    /**
     * Item atualmente selecionado.
     */
    private SelectItem selecionado;

    /**
     * Construtor.
     */
    public SelectItemHelperComboBoxModel() {
    }

    /**
     * Construtor.
     *
     * @param helper Helper de seleção.
     */
    public SelectItemHelperComboBoxModel(final SelectItemHelper helper) {
        this();
        setHelper(helper);
    }

    /**
     * Construtor.
     *
     * @param helper Helper de seleção.
     * @param nome Nome do helper.
     */
    public SelectItemHelperComboBoxModel(final SelectItemHelper helper, final String nome) {
        this();
        setHelper(helper);
        setNome(nome);
    }

    public int getSize() {
        return getItens().size();
    }

    public Object getElementAt(int index) {
        // Indexes the cached list, so an index outside 0 to size-1 makes the list throw
        // IndexOutOfBoundsException.
        return getItens().get(index);
    }

    public void setSelectedItem(Object anItem) {
        // The cast makes any value other than a SelectItem or null throw ClassCastException; null
        // clears the selection.
        selecionado = (SelectItem) anItem;
    }

    public Object getSelectedItem() {
        return selecionado;
    }

    private List<SelectItem> getItens() {
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em getItens()");
        }
        // After the first load the list is kept, so items the helper would return later never
        // reach this model.
        if (itens == null) {
            logger.debug("Primeira chamada: invocando listagem de itens.");
            // The copy into a new ArrayList keeps later changes to the helper's returned
            // collection out of the cached list.
            itens = new ArrayList<SelectItem>(getHelper().getItens());
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Saindo de getItens(). " + itens.size() + " item(ns) encontrado(s).");
        }
        return itens;
    }

    /**
     * Retorna o SelectItemHelper informado.
     *
     * @return O SelectItemHelper informado.
     */
    public SelectItemHelper getHelper() {
        // Throwing here means a missing helper surfaces as a configuration error at the first item
        // lookup rather than as a null.
        if (helper == null) {
            throw new ConfigurationException("SelectItemHelper não informado.");
        }
        return helper;
    }

    /**
     * Seta o SelectItemHelper.
     *
     * @param helper O SelectItemHelper a ser usado.
     *
     * @return O próprio objeto, para facilitar a construção.
     */
    public SelectItemHelperComboBoxModel setHelper(final SelectItemHelper helper) {
        // Returns this for chaining; replacing the helper after the items were loaded leaves the
        // cached list unchanged.
        this.helper = helper;
        return this;
    }

    /**
     * Retorna o nome do helper.
     *
     * @return O nome do helper.
     */
    public String getNome() {
        return nome;
    }

    /**
     * Seta o nome do helper informado.
     *
     * @param nome O nome do helper informado.
     */
    public void setNome(String nome) {
        this.nome = nome;
    }

}
