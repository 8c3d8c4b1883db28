/*
 * Form helper contract for GNRE pojos that adds get/set pairs for a CNPJ string, a Cliente and a
 * Fornecedor on top of FormHelper.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.documentofiscal.model.pojo.GNRE;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface GnreFormHelper<Bean extends DialogoManutencaoBean, Pojo extends GNRE>
    extends FormHelper<Bean,Pojo> {
    
    String getCnpj();
    
    void setCnpj(String cnpj);
    
    Cliente getCliente();
    
    void setCliente(Cliente cliente);
    
    Fornecedor getFornecedor();
    
    void setFornecedor(Fornecedor fornecedor);
    
}
