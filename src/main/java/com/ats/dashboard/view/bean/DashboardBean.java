/*
 * Exposes two gadget lists to a dashboard view: the gadgets available to add and the gadgets
 * already selected.
 */
package com.ats.dashboard.view.bean;

import com.ats.dashboard.model.pojo.auxiliar.GadgetDisponivel;
import com.ats.dashboard.model.pojo.auxiliar.GadgetSelecionado;

import java.util.List;

public interface DashboardBean {

    public List<GadgetDisponivel> getDisponiveis();
    
    public List<GadgetSelecionado> getSelecionados();
    
}
