/*
 * Grouped master-detail helper contract for stock opening records, whose details are
 * ItemInicioEstoque grouped as GrupoInicioEstoque. It adds grid options as JSF SelectItems for a
 * selection component.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.InicioEstoque;
import com.ats.estoque.model.pojo.ItemInicioEstoque;
import com.ats.estoque.model.pojo.auxiliar.GrupoInicioEstoque;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheAgrupadoHelper;

import java.util.List;

import javax.faces.model.SelectItem;

public interface CadastroInicioEstoqueHelper<Bean extends DialogoBean, Pojo extends InicioEstoque> extends MestreDetalheAgrupadoHelper<Bean, Pojo, ItemInicioEstoque, GrupoInicioEstoque> {

    public List<SelectItem> getGrades();
}
