package com.ats.venda.view.helper;

import com.ats.framework.view.helper.PopupHelper;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.venda.model.pojo.RentabilidadeItem;

public interface RentabilidadePopupVendaHelper extends PopupHelper {
    
    public TabelaOrdenavelHelper<RentabilidadeItem> getTabelaOrdenavelHelper(); 
    
}
