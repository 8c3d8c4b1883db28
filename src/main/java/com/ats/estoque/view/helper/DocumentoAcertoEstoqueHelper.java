/*
 * Grouped master-detail helper contract for stock adjustment documents. AcertoEstoque is both the
 * master and the detail type, GrupoAcertoEstoque is the group, and grid options are offered as JSF
 * SelectItems.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.auxiliar.GrupoAcertoEstoque;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheAgrupadoHelper;

import java.util.List;

import javax.faces.model.SelectItem;

public interface DocumentoAcertoEstoqueHelper<Bean extends DialogoBean, Pojo extends AcertoEstoque> extends MestreDetalheAgrupadoHelper<Bean, Pojo, AcertoEstoque, GrupoAcertoEstoque> {

    public List<SelectItem> getGrades();
}
