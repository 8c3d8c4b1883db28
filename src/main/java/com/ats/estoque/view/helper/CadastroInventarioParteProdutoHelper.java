/*
 * Contract for a screen that maintains product-part inventory rows, each a master-detail pair
 * shown in a sortable table. It exposes an enable flag for each action and the actions themselves,
 * which return String outcomes. It can be cleared through LimpavelHelper.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.auxiliar.InventarioParteProdutoDetalhe;
import com.ats.estoque.model.pojo.auxiliar.InventarioParteProdutoMestre;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;

public interface CadastroInventarioParteProdutoHelper<Bean extends DialogoBean, Pojo extends Inventario> extends LimpavelHelper {

    public TabelaOrdenavelHelper<MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe>> getTabelaOrdenavel();

    public boolean isDadosEnabled();

    public boolean isConsultarEnabled();

    public boolean isIncluirEnabled();

    public boolean isAlterarEnabled();

    public boolean isExcluirEnabled();

    /**
     * The cancel and confirm flags use Boolean get-methods, while the other flags use primitive
     * is-methods.
     */
    public Boolean getCancelarEnabled();

    public Boolean getConfirmarEnabled();

    public String incluir();

    public String alterar();

    public String confirmar();

    public String excluir();

    public String cancelar();

}
