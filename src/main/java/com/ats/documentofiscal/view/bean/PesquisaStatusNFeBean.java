/*
 * Dialog of the NF-e status query, bound to a DocumentoSaida subtype through PojoBean: the filter of
 * the query and the message service.
 */
package com.ats.documentofiscal.view.bean;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.FiltragemPesquisaStatusNFe;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.PojoBean;

public interface PesquisaStatusNFeBean<Pojo extends DocumentoSaida> extends DialogoBean, PojoBean<Pojo> {

	FiltragemPesquisaStatusNFe getFiltroPesquisaStatusNFe();

	void setFiltroPesquisaStatusNFe(FiltragemPesquisaStatusNFe filtroPesquisaStatusNFe);

	MessageService getMessageService();

	void setMessageService(MessageService messageService);
}
