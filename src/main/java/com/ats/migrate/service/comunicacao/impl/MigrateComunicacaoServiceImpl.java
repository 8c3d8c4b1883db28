/*
 * Calls the NFS-e provider's reception port: the document and its parameters go as one data item,
 * under a header with the partner key set on the bean, the branch's access key (ParametroNFSe) and
 * the branch's CNPJ. The port follows the branch's NFS-e environment: production only when the
 * parameters say so, homologation otherwise (also when no parameters are set). The ports are
 * injected; none is created here.
 */
package com.ats.migrate.service.comunicacao.impl;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.migrate.binding.ws.InvoiCy;
import com.ats.migrate.binding.ws.InvoiCyRecepcaoCabecalho;
import com.ats.migrate.binding.ws.InvoiCyRecepcaoDadosItem;
import com.ats.migrate.binding.ws.InvoiCyRecepcaoInformacoes;
import com.ats.migrate.binding.ws.RecepcaoExecute;
import com.ats.migrate.binding.ws.RecepcaoExecuteResponse;
import com.ats.migrate.binding.ws.RecepcaoSoapPort;
import com.ats.migrate.service.comunicacao.MigrateComunicacaoService;

public class MigrateComunicacaoServiceImpl implements MigrateComunicacaoService {

	private RecepcaoSoapPort migrateRecepcaoHomologacaoWebservice;

	private RecepcaoSoapPort migrateRecepcaoProducaoWebservice;

	private ParametroNFSe parametroNFSe;

	/** Chave de parceiro (EmpPK) da empresa que integra com o provedor */
	private String chaveParceiro = "";

	@Override
	public RecepcaoExecuteResponse comunica(String xmlDocumento, String xmlParametros, Filial filial) {
		InvoiCyRecepcaoCabecalho cabecalho = new InvoiCyRecepcaoCabecalho();
		cabecalho.setEmpPK(NullUtil.stringNotNull(chaveParceiro));
		cabecalho.setEmpCK(parametroNFSe == null ? "" : NullUtil.stringNotNull(parametroNFSe.getChaveAcessoMigrate(filial)));
		cabecalho.setEmpCO(cnpj(filial));

		InvoiCyRecepcaoInformacoes informacoes = new InvoiCyRecepcaoInformacoes();
		informacoes.setTexto("");

		InvoiCyRecepcaoDadosItem item = new InvoiCyRecepcaoDadosItem();
		item.setDocumento(xmlDocumento);
		item.setParametros(NullUtil.stringNotNull(xmlParametros));

		InvoiCy invoicy = new InvoiCy();
		invoicy.setCabecalho(cabecalho);
		invoicy.setInformacoes(informacoes);
		invoicy.setDados(new InvoiCy.Dados());
		invoicy.getDados().getDadosItem().add(item);

		RecepcaoExecute execute = new RecepcaoExecute();
		execute.setInvoicyrecepcao(invoicy);
		return porta(filial).execute(execute);
	}

	private RecepcaoSoapPort porta(Filial filial) {
		if (parametroNFSe != null && parametroNFSe.getAmbienteNFSe(filial) == AmbienteNFe.PRODUCAO) {
			if (migrateRecepcaoProducaoWebservice == null) {
				throw new ConfigurationException("Webservice de produção da Migrate não informado.");
			}
			return migrateRecepcaoProducaoWebservice;
		}
		if (migrateRecepcaoHomologacaoWebservice == null) {
			throw new ConfigurationException("Webservice de homologação da Migrate não informado.");
		}
		return migrateRecepcaoHomologacaoWebservice;
	}

	private String cnpj(Filial filial) {
		if (filial == null) {
			return "";
		}
		Object tipo = PersistentUtil.deproxy(filial.getTipoPessoa(), Object.class);
		return tipo instanceof Juridica ? NullUtil.stringNotNull(StringUtil.somenteDigitos(((Juridica) tipo).getCnpj())) : "";
	}

	public void setMigrateRecepcaoHomologacaoWebservice(RecepcaoSoapPort migrateRecepcaoHomologacaoWebservice) {
		this.migrateRecepcaoHomologacaoWebservice = migrateRecepcaoHomologacaoWebservice;
	}

	public void setMigrateRecepcaoProducaoWebservice(RecepcaoSoapPort migrateRecepcaoProducaoWebservice) {
		this.migrateRecepcaoProducaoWebservice = migrateRecepcaoProducaoWebservice;
	}

	public void setParametroNFSe(ParametroNFSe parametroNFSe) {
		this.parametroNFSe = parametroNFSe;
	}

	public void setChaveParceiro(String chaveParceiro) {
		this.chaveParceiro = chaveParceiro;
	}

}
