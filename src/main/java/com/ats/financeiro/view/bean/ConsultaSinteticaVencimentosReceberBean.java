package com.ats.financeiro.view.bean;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.view.bean.ConsultaBean;

/*
 * Interface comum para ConsultaSinteticaVencimentosReceberImpl
 * 
 */
public interface ConsultaSinteticaVencimentosReceberBean<Pojo extends Documento, Filtro extends ConsultaSinteticaVencRecFilter, Campo extends ModeloCampo>
		extends ConsultaBean<Filtro, Campo> {

}
