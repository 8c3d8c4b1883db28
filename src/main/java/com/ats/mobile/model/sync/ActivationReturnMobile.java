/*
 * Serializable holder that returns the FilialMobile and VendedorMobile lists together in one
 * object. The constructor and setters store the given lists as they are. Nothing is copied,
 * checked for null or defaulted, so null or shared lists pass straight through to whoever reads
 * them.
 */
package com.ats.mobile.model.sync;

import com.ats.mobile.model.sync.entity.FilialMobile;
import com.ats.mobile.model.sync.entity.VendedorMobile;

import java.io.Serializable;
import java.util.List;

public class ActivationReturnMobile implements Serializable {
	
	private static final long serialVersionUID = 5127714418937884445L;
	
	private List<FilialMobile> filiais;
    private List<VendedorMobile> vendedores;
    
    /**
     * Either argument may be null; both references are kept as given.
     */
    public ActivationReturnMobile(List<FilialMobile> filiais, List<VendedorMobile> vendedores){
        this.filiais = filiais;
        this.vendedores = vendedores;
    }
    
    public List<FilialMobile> getFiliais() {
        return filiais;
    }
    
    public void setFiliais(List<FilialMobile> filiais) {
        this.filiais = filiais;
    }
    
    public List<VendedorMobile> getVendedores() {
        return vendedores;
    }
    
    public void setVendedores(List<VendedorMobile> vendedores) {
        this.vendedores = vendedores;
    }
}
