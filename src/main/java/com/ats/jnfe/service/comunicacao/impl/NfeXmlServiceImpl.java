/*
 * Builds the XML messages of the NF-e through the adapters of the layout: the lot numbers its
 * notes and each note becomes its NFe element; cancellations, correction letters and recipient
 * manifests become lots of one event of the issuer, with the type, description and detail the
 * layout gives each one.
 */
package com.ats.jnfe.service.comunicacao.impl;

import br.com.talteno.base.NFe;
import br.com.talteno.base.ProcEmi;
import br.com.talteno.base.TpAmb;

import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.enumeration.TipoManifestoDestinatario;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.EnvEvento;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.InfEvento;
import com.ats.jnfe.pojo.auxiliar.NFeAdaptador;
import com.ats.jnfe.pojo.auxiliar.NFeSerie;
import com.ats.jnfe.pojo.auxiliar.ProtNFe;
import com.ats.jnfe.pojo.enumeration.TipoEventoNFE;
import com.ats.jnfe.service.adapter.ConSitNFeAdapter;
import com.ats.jnfe.service.adapter.ConsReciNFeAdaptador;
import com.ats.jnfe.service.adapter.EnvEventoAdaptador;
import com.ats.jnfe.service.adapter.InutNFeAdaptador;
import com.ats.jnfe.service.adapter.pl006.EnviNFeAdaptadorImpl;
import com.ats.jnfe.service.comunicacao.NfeXmlService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Each message is built by an adapter returned from a getter that throws ConfigurationException
 * until its setter has been called. Every event is wrapped in a lot of its own, which holds a
 * fresh id and that single event.
 */
public class NfeXmlServiceImpl implements NfeXmlService {

	/** Código do Ambiente Nacional, órgão dos eventos de manifestação do destinatário. */
	private static final String ORGAO_AMBIENTE_NACIONAL = "91";

	/**
	 * Keeps the lot id to at most 15 digits.
	 */
	private static final long LIMITE_ID_LOTE = 1000000000000000L;

	private EnviNFeAdaptadorImpl enviNFeAdaptador;

	private NFeAdaptador<NFe, Element> nfeAdaptador;

	private ConsReciNFeAdaptador<String> consReciNFeAdaptador;

	private EnvEventoAdaptador envEventoAdaptador;

	private InutNFeAdaptador<Document> inutNFeAdaptador;

	private ConSitNFeAdapter<String> conSitNFeAdapter;

	@Override
	public EnvNFe montaLote(List<? extends NFe> nFeList, ProcEmi procEmi, TpAmb tpAmb) {
		EnvNFe env = new EnvNFe();
		env.setIdLote(novoIdLote());
		env.setProcEmi(procEmi);
		env.setTpAmb(tpAmb);
		for (NFe nfe : nFeList) {
			// Only notes without an environment receive the lot's one; notes that already have an
			// environment keep it.
			if (nfe.getTpAmb() == null) {
				nfe.setTpAmb(tpAmb);
			}
		}
		return env;
	}

	private static long novoIdLote() {
		// The id is the current time in milliseconds modulo LIMITE_ID_LOTE.
		return System.currentTimeMillis() % LIMITE_ID_LOTE;
	}

	@Override
	public Document montaXmlLote(List<? extends NFe> nFeList, EnvNFe envNFe) {
		List<Element> notas = new ArrayList<>();
		for (NFe nfe : nFeList) {
			// Notes are converted in list order, and the envelope is built last from the lot
			// header and these elements.
			notas.add(getNfeAdaptador().criaNFeParaTransferir(nfe));
		}
		return getEnviNFeAdaptador().newEnviNFe(envNFe, notas);
	}

	@Override
	public Document montaXmlRetRecepcao(EnvNFe envNFe) {
		return XMLUtil.toDocument(getConsReciNFeAdaptador().newConsReciNFe(envNFe), true);
	}

	@Override
	public Document montaXmlCancelamento(ProtNFe protNFe, String xJust, int numSequencia, Date dtRecibo) {
		InfEvento inf = novoEvento(protNFe, TipoEventoNFE.CANCELAMENTO.getCodigo(), "Cancelamento", numSequencia);
		Date agora = new Date();
		// The event time is now, unless the receipt date is later than now. For example, a receipt
		// at 10:05 read at 10:03 gives 10:05.
		inf.setDhEvento(dtRecibo != null && dtRecibo.after(agora) ? dtRecibo : agora);
		inf.setNProt(protNFe.getNProt());
		inf.setXJust(xJust);
		return montaXmlEvento(lote(inf));
	}

	@Override
	public Document montaXmlCartaCorrecao(ProtNFe protNFe, String xCorrecao, int sequencia) {
		InfEvento inf = novoEvento(protNFe, TipoEventoNFE.CARTA_CORRECAO.getCodigo(), "Carta de Correcao", sequencia);
		// The correction text is trimmed and its runs of whitespace become single spaces; a null
		// text stays null.
		inf.setXCorrecao(xCorrecao == null ? null : xCorrecao.trim().replaceAll("\\s+", " "));
		return montaXmlEvento(lote(inf));
	}

	/**
	 * The organ is the issuer's UF code and the environment comes from the protocol. The event
	 * time set here is replaced by the cancellation.
	 */
	private static InfEvento novoEvento(ProtNFe protNFe, String tpEvento, String descricao, int sequencia) {
		InfEvento inf = new InfEvento();
		inf.setCOrgao(protNFe.getEmitente().getCUf());
		inf.setTpAmb(protNFe.getTpAmb().getValue());
		inf.setCnpj(protNFe.getEmitente().getCNPJ());
		inf.setChNFe(protNFe.getChNFe());
		inf.setDhEvento(new Date());
		inf.setTpEvento(tpEvento);
		inf.setNSeqEvento(sequencia);
		inf.setVerEvento("1.00");
		inf.setDescEvento(descricao);
		return inf;
	}

	private static EnvEvento lote(InfEvento inf) {
		EnvEvento env = new EnvEvento();
		env.setIdLote(novoIdLote());
		env.getEventos().add(inf);
		return env;
	}

	@Override
	public Document montaXmlInutilizacao(NFeSerie serie, TpAmb tpAmb, int ano, int nNFIni, int nNFFin, String xJust) {
		return getInutNFeAdaptador().newInutNFe(serie, tpAmb, ano, nNFIni, nNFFin, xJust);
	}

	@Override
	public Document montaXmlConsulta(NFe nFe) {
		return XMLUtil.toDocument(getConSitNFeAdapter().newConsSitNFe(nFe.getChNFe(), nFe.getTpAmb()), true);
	}

	@Override
	public Document montaXmlEvento(EnvEvento envEvento) {
		return getEnvEventoAdaptador().newEnvEvento(envEvento);
	}

	@Override
	public Document montaXmlManifestacao(Emitente emitente, ManifestoDestinatario manifesto) {
		InfEvento inf = new InfEvento();
		inf.setCOrgao(ORGAO_AMBIENTE_NACIONAL);
		// The manifest's environment is matched by name; a name that TpAmb lacks makes valueOf
		// throw IllegalArgumentException.
		inf.setTpAmb(TpAmb.valueOf(manifesto.getAmbiente().name()).getValue());
		inf.setCnpj(emitente.getCNPJ());
		inf.setChNFe(manifesto.getChaveAcesso());
		inf.setDhEvento(new Date());
		inf.setNSeqEvento(1);
		inf.setVerEvento("1.00");
		// A null or unmatched type is sent as 210210. Only the 210240 event carries a fixed
		// justification.
		TipoManifestoDestinatario tipo = manifesto.getTipo();
		if (tipo == TipoManifestoDestinatario.CONFIRMACAO_OPERACAO) {
			inf.setTpEvento("210200");
			inf.setDescEvento("Confirmacao da Operacao");
		} else if (tipo == TipoManifestoDestinatario.DESCONHECIMENTO_OPERACAO) {
			inf.setTpEvento("210220");
			inf.setDescEvento("Desconhecimento da Operacao");
		} else if (tipo == TipoManifestoDestinatario.OPERACAO_NAO_REALIZADA) {
			inf.setTpEvento("210240");
			inf.setDescEvento("Operacao nao Realizada");
			inf.setXJust("Operacao nao realizada pelo destinatario.");
		} else {
			inf.setTpEvento("210210");
			inf.setDescEvento("Ciencia da Operacao");
		}
		return montaXmlEvento(lote(inf));
	}

	public EnviNFeAdaptadorImpl getEnviNFeAdaptador() {
		if (enviNFeAdaptador == null) {
			throw new ConfigurationException("Adaptador do lote de NF-e não informado.");
		}
		return enviNFeAdaptador;
	}

	public void setEnviNFeAdaptador(EnviNFeAdaptadorImpl enviNFeAdaptador) {
		this.enviNFeAdaptador = enviNFeAdaptador;
	}

	public NFeAdaptador<NFe, Element> getNfeAdaptador() {
		if (nfeAdaptador == null) {
			throw new ConfigurationException("Adaptador da NF-e não informado.");
		}
		return nfeAdaptador;
	}

	/**
	 * The raw parameter lets any NFeAdaptador be assigned without a compile-time check of its type
	 * arguments.
	 */
	@SuppressWarnings("unchecked")
	public void setNfeAdaptador(@SuppressWarnings("rawtypes") NFeAdaptador nfeAdaptador) {
		this.nfeAdaptador = nfeAdaptador;
	}

	public ConsReciNFeAdaptador<String> getConsReciNFeAdaptador() {
		if (consReciNFeAdaptador == null) {
			throw new ConfigurationException("Adaptador da consulta de recibo não informado.");
		}
		return consReciNFeAdaptador;
	}

	public void setConsReciNFeAdaptador(ConsReciNFeAdaptador<String> consReciNFeAdaptador) {
		this.consReciNFeAdaptador = consReciNFeAdaptador;
	}

	public EnvEventoAdaptador getEnvEventoAdaptador() {
		if (envEventoAdaptador == null) {
			throw new ConfigurationException("Adaptador de eventos não informado.");
		}
		return envEventoAdaptador;
	}

	public void setEnvEventoAdaptador(EnvEventoAdaptador envEventoAdaptador) {
		this.envEventoAdaptador = envEventoAdaptador;
	}

	public InutNFeAdaptador<Document> getInutNFeAdaptador() {
		if (inutNFeAdaptador == null) {
			throw new ConfigurationException("Adaptador de inutilização não informado.");
		}
		return inutNFeAdaptador;
	}

	public void setInutNFeAdaptador(InutNFeAdaptador<Document> inutNFeAdaptador) {
		this.inutNFeAdaptador = inutNFeAdaptador;
	}

	public ConSitNFeAdapter<String> getConSitNFeAdapter() {
		if (conSitNFeAdapter == null) {
			throw new ConfigurationException("Adaptador da consulta de situação não informado.");
		}
		return conSitNFeAdapter;
	}

	public void setConSitNFeAdapter(ConSitNFeAdapter<String> conSitNFeAdapter) {
		this.conSitNFeAdapter = conSitNFeAdapter;
	}
}
