/*
 * Implements the SOAP endpoint by handing each call to a DoctoPedidoDevolucaoBO, which must be set
 * through setDoctoPedidoDevolucaoBO before the first request. The endpoint keeps no per-call
 * state: every call asks the business object for its list and returns it as is.
 */
package com.ats.venda.model.facade.webservice.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.facade.webservice.MovimentacoesLojaWebServiceFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.MovimentacoesLojaExportacao;

import java.util.List;

import javax.jws.WebService;

@WebService(endpointInterface="com.ats.venda.model.facade.webservice.MovimentacoesLojaWebServiceFacade", targetNamespace="http://www.vendor.example")
public class MovimentacoesLojaWebServiceFacadeImpl implements MovimentacoesLojaWebServiceFacade {

	private FilialBO<Filial> filialBO;

	private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;
			
	@Override
	public List<MovimentacoesLojaExportacao> sincronizaMovimentacoes() {
		// Reads the business object through its getter rather than the field; if it was never set,
		// this line throws NullPointerException.
		return getDoctoPedidoDevolucaoBO().listaMovimentacoesLoja();
	}

	public FilialBO<Filial> getFilialBO() {
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoBO() {
		return doctoPedidoDevolucaoBO;
	}

	public void setDoctoPedidoDevolucaoBO(DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO) {
		this.doctoPedidoDevolucaoBO = doctoPedidoDevolucaoBO;
	}
}
