/*
 * Supplies the select-box options for the audit classes a user may search, built once from the
 * classes the audit BO reports as supported. The BO must be injected before the first getItens
 * call, which caches the list for the helper's lifetime.
 */
package com.ats.auditoria.view.helper.impl;

import com.ats.auditoria.model.bo.AuditoriaBO;
import com.ats.auditoria.model.pojo.auxiliar.ClasseLog;
import com.ats.framework.view.helper.SelectItemHelper;
import com.sun.faces.config.ConfigurationException;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class ClasseLogSelectItemHelperImpl
    implements SelectItemHelper {

    private static final long      serialVersionUID = 7106048315002682388L;
    private AuditoriaBO            auditoriaBO;
    private Collection<SelectItem> itens;


    public Collection<SelectItem> getItens() {
        // Built only on first access; later calls return the cached list even if the supported
        // classes change.
        if ( itens == null ) {
            itens = new ArrayList<SelectItem> ( );
            for (ClasseLog cl : this.getAuditoriaBO ( ).classesSuportadas ( )) {
                // Each option submits the class identifier and shows its description.
                itens.add ( new SelectItem ( cl.getClasse ( ), cl.getDescricao ( ) ) );
            }
        }
        return itens;
    }


    public AuditoriaBO getAuditoriaBO() {
        if ( auditoriaBO == null ) {
            throw new ConfigurationException ( "BO de auditoria não informado." );
        }
        return auditoriaBO;
    }


    public void setAuditoriaBO(AuditoriaBO auditoriaBO) {
        this.auditoriaBO = auditoriaBO;
    }
}
