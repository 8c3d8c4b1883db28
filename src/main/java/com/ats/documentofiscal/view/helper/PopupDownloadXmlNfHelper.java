/*
 * Popup contract that can be cleared and holds a Long task number and a DOM Document, with
 * confirmar, cancelar and exibirManifesto as String-returning actions.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.PopupHelper;

import org.w3c.dom.Document;

public interface PopupDownloadXmlNfHelper extends PopupHelper, LimpavelHelper {
    
    Long getNumeroTarefa();
    
    void setNumeroTarefa(Long numeroTarefa);
    
    Document getXml();
    
    void setXml(Document xml);
    
    String confirmar();
    
    String cancelar();
    
    String exibirManifesto();
}
