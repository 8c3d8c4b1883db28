/*
 * Runs the popup that edits the import declaration data for one item of an entry note. The caller
 * sets the note and the selected item; getItemOriginal finds or creates the declaration item
 * linked to that note item. getItem works on a copy, so edits reach the original only when salvar
 * validates them and copies them back. Showing or hiding the popup clears this state, so each
 * opening starts again from the note.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.documentofiscal.model.pojo.DeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemDeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.view.helper.PopupAdicaoImportacaoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

public class PopupAdicaoImportacaoHelperImpl extends AbstractPopupHelper implements PopupAdicaoImportacaoHelper {
    private MessageService messageService;
    /**
     * itemOriginal belongs to the note's declaration; item is the working copy the form edits.
     */
    private ItemDeclaracaoImportacao itemOriginal;
    private ItemDeclaracaoImportacao item;
    private ItemNota itemSelecionado;
    private DocumentoEntrada nota;
    private boolean editavel;
    
    @Override
    public String ocultar() {
        // Clearing before hiding throws away unsaved edits on the copy.
        this.limpa();
        
        return super.ocultar();
    }

    @Override
    public String exibir() {
        // exibir clears nota and itemSelecionado as well, so the caller must set them after exibir
        // or getNota and getItemSelecionado will throw.
        this.limpa();
        
        return super.exibir();
    }
    
    public String salvar(){
        try {
            // valida throws when the number is empty or the manufacturer is null. The catch below
            // shows the error and returns null, so the popup stays open.
            new ValidationDSL()
                .naoVazio("Número da adição", this.getItem().getNumero())
                .naoNulo("Fabricante", this.getItem().getFabricante())
                .valida();
            
            // Copying onto the original updates the declaration item the note holds; clearing
            // afterwards does not remove it from the declaration's list.
            ClassUtil.copiaPropriedades(this.getItem(), this.getItemOriginal());

            return this.ocultar();
        } catch (Exception e) {
            this.getMessageService().exception(e);
        }
        
        return null;
    }
    
    private void limpa(){
        this.nota = null;
        this.item = null;
        this.itemOriginal = null;
        this.itemSelecionado = null;
    }
    
    /**
     * Recomputes the II value on the working copy from its base and rate with
     * BigDecimalUtil.percent; getIi() must be non-null.
     */
    public void calculaValorII() {
        if(this.getItem() != null){
            this.getItem().getIi().setValor(BigDecimalUtil.percent(this.getItem().getIi().getBase(), this.getItem().getIi().getAliquota()));
        }
    }

    /**
     * Built on first access: the note must be a DocumentoProprioEntrada, and a missing declaration
     * is created and attached to it. Items are matched by note-item id, and a new item is appended
     * when none matches. This means just opening the popup for an item adds an entry to the
     * declaration even if salvar never runs.
     */
    public ItemDeclaracaoImportacao getItemOriginal() {
        if(this.itemOriginal == null){
            if(!(this.getNota() instanceof DocumentoProprioEntrada)){
                throw new ValidationException("Nota não é uma nota de importação");
            }
            
            DeclaracaoImportacao declaracao = ((DocumentoProprioEntrada) this.getNota()).getDeclaracaoImportacao();
            
            if(declaracao == null){
                declaracao = new DeclaracaoImportacao();
                
                ((DocumentoProprioEntrada) this.getNota()).setDeclaracaoImportacao(declaracao);
            }
            
            declaracao.setItens(NullUtil.listNotNull(declaracao.getItens()));
            
            for(ItemDeclaracaoImportacao itemDI : declaracao.getItens()){
                // Every existing declaration item needs an item note with a non-null id.
                if(itemDI.getItemNota().getId().equals(this.getItemSelecionado().getId())){
                    this.itemOriginal = itemDI;
                    
                    break;
                }
            }
            
            if(this.itemOriginal == null){
                this.itemOriginal = new ItemDeclaracaoImportacao();
                
                this.itemOriginal.setItemNota(this.getItemSelecionado());
                this.itemOriginal.setDeclaracaoImportacao(declaracao);
                
                declaracao.getItens().add(this.itemOriginal);
            }
        }
        
        return itemOriginal;
    }

    public void setItemOriginal(ItemDeclaracaoImportacao itemOriginal) {
        this.itemOriginal = itemOriginal;
    }

    /**
     * The first call triggers the original lookup and copies its properties into a fresh item.
     */
    public ItemDeclaracaoImportacao getItem() {
        if(this.item == null){
            this.item = new ItemDeclaracaoImportacao();
            
            ClassUtil.copiaPropriedades(this.getItemOriginal(), this.item);
        }
        
        return item;
    }

    public void setItem(ItemDeclaracaoImportacao item) {
        this.item = item;
    }

    /**
     * The ValidationException thrown here, and in getItemSelecionado, is shown as a message when
     * it surfaces inside salvar.
     */
    public DocumentoEntrada getNota() {
        if(this.nota == null){
            throw new ValidationException("Não foi possível identificar a nota selecionado.");
        }
        
        return nota;
    }

    @Override
    public void setNota(DocumentoEntrada nota) {
        this.nota = nota;
    }

    public ItemNota getItemSelecionado() {
        if(this.itemSelecionado == null){
            throw new ValidationException("Não foi possível identificar o item selecionado.");
        }
        
        return itemSelecionado;
    }

    @Override
    public void setItemSelecionado(ItemNota itemSelecionado) {
        this.itemSelecionado = itemSelecionado;
    }

    public boolean isEditavel() {
        return editavel;
    }

    @Override
    public void setEditavel(boolean editavel) {
        this.editavel = editavel;
    }

    public MessageService getMessageService() {
        if(this.messageService == null){
            throw new ConfigurationException("MessageService não foi configurado.");
        }
        
        return messageService;
    }

    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
    }

}
