package com.ats.financeiro.view.bean;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.framework.view.bean.DialogoBean;

/*
 * Interface comum para ConsultaSinteticaVencimentosReceberDialogoImpl
 * 
 */
public interface ConsultaSinteticaVencimentosReceberDialogoBean<Pojo extends Documento, Filtro extends ConsultaSinteticaVencRecFilter>
		extends DialogoBean {

}
