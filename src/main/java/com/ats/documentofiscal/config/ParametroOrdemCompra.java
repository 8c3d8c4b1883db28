/*
 * Declares the parameters of purchase orders, common to every branch: where the delivery date is
 * typed (header or items), whether a payables forecast is generated and with which document type
 * and cash account, and whether the order is printed and mailed when saved.
 */
package com.ats.documentofiscal.config;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.documentofiscal.model.pojo.enumeration.LocalDataEntregaOC;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "ordemCompra")
public interface ParametroOrdemCompra {

	@ParameterProperty(nome = "localDataEntrega", tipo = ParameterPropertyType.ENUM, valorDefault = "CABECALHO")
	@Transactional
	public LocalDataEntregaOC getLocalDataEntregaOC();

	@Transactional
	public void setLocalDataEntregaOC(LocalDataEntregaOC local);

	@ParameterProperty(nome = "gerarContaPagar", tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	public Boolean getGerarContaPagar();

	@Transactional
	public void setGerarContaPagar(Boolean gerar);

	@ParameterProperty(nome = "tipoDocumento", tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoDocumentoBO")
	@Transactional
	public TipoDocumento getTipoDocumento();

	@Transactional
	public void setTipoDocumento(TipoDocumento tipoDocumento);

	@ParameterProperty(nome = "contaCaixa", tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	public ContaCaixa getContaCaixa();

	@Transactional
	public void setContaCaixa(ContaCaixa contaCaixa);

	@ParameterProperty(nome = "imprimir", tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	public Boolean getImprimir();

	@Transactional
	public void setImprimir(Boolean imprimir);

	@ParameterProperty(nome = "enviarEmail", tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	public Boolean getEnviarEmail();

	@Transactional
	public void setEnviarEmail(Boolean enviar);
}
