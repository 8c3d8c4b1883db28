/*
 * Creates the objects of the São Paulo NFS-e binding; it also lists them to JAXB, so a context made
 * from this package knows every message.
 */
package com.ats.nfse.binding.sp_01;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * A JAXB registry of no-argument creators, one for each message class, for each nested Cabecalho
 * or Detalhe, and for the shared Tp types. Every method returns a fresh instance with no field
 * set. Nested types such as PedidoEnvioLoteRPS.Cabecalho have their own methods, so a caller never
 * needs the outer object first.
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * A message class added to the package without a create method here is left out of a context
	 * built from the package name, since JAXB reads the package through this registry.
	 */
	public PedidoEnvioLoteRPS createPedidoEnvioLoteRPS() {
		return new PedidoEnvioLoteRPS();
	}

	public PedidoEnvioLoteRPS.Cabecalho createPedidoEnvioLoteRPSCabecalho() {
		return new PedidoEnvioLoteRPS.Cabecalho();
	}

	public PedidoCancelamentoNFe createPedidoCancelamentoNFe() {
		return new PedidoCancelamentoNFe();
	}

	public PedidoCancelamentoNFe.Cabecalho createPedidoCancelamentoNFeCabecalho() {
		return new PedidoCancelamentoNFe.Cabecalho();
	}

	/**
	 * One Detalhe is needed per note to cancel; its signature bytes stay null until set.
	 */
	public PedidoCancelamentoNFe.Detalhe createPedidoCancelamentoNFeDetalhe() {
		return new PedidoCancelamentoNFe.Detalhe();
	}

	public PedidoConsultaLote createPedidoConsultaLote() {
		return new PedidoConsultaLote();
	}

	public PedidoConsultaLote.Cabecalho createPedidoConsultaLoteCabecalho() {
		return new PedidoConsultaLote.Cabecalho();
	}

	public PedidoConsultaNFe createPedidoConsultaNFe() {
		return new PedidoConsultaNFe();
	}

	public PedidoConsultaNFe.Cabecalho createPedidoConsultaNFeCabecalho() {
		return new PedidoConsultaNFe.Cabecalho();
	}

	public PedidoConsultaNFe.Detalhe createPedidoConsultaNFeDetalhe() {
		return new PedidoConsultaNFe.Detalhe();
	}

	public RetornoEnvioLoteRPS createRetornoEnvioLoteRPS() {
		return new RetornoEnvioLoteRPS();
	}

	public RetornoEnvioLoteRPS.Cabecalho createRetornoEnvioLoteRPSCabecalho() {
		return new RetornoEnvioLoteRPS.Cabecalho();
	}

	public RetornoConsulta createRetornoConsulta() {
		return new RetornoConsulta();
	}

	public RetornoConsulta.Cabecalho createRetornoConsultaCabecalho() {
		return new RetornoConsulta.Cabecalho();
	}

	public RetornoCancelamentoNFe createRetornoCancelamentoNFe() {
		return new RetornoCancelamentoNFe();
	}

	public RetornoCancelamentoNFe.Cabecalho createRetornoCancelamentoNFeCabecalho() {
		return new RetornoCancelamentoNFe.Cabecalho();
	}

	/**
	 * Shared by several messages, for example as the sender in PedidoCancelamentoNFe.Cabecalho.
	 */
	public TpCPFCNPJ createTpCPFCNPJ() {
		return new TpCPFCNPJ();
	}

	public TpChaveRPS createTpChaveRPS() {
		return new TpChaveRPS();
	}

	/**
	 * The key type that PedidoCancelamentoNFe.Detalhe uses to name each note.
	 */
	public TpChaveNFe createTpChaveNFe() {
		return new TpChaveNFe();
	}

	public TpChaveNFeRPS createTpChaveNFeRPS() {
		return new TpChaveNFeRPS();
	}

	public TpEvento createTpEvento() {
		return new TpEvento();
	}

	public TpEndereco createTpEndereco() {
		return new TpEndereco();
	}

	public TpInformacoesLote createTpInformacoesLote() {
		return new TpInformacoesLote();
	}

	public TpRPS createTpRPS() {
		return new TpRPS();
	}

	public TpNFe createTpNFe() {
		return new TpNFe();
	}
}
