/*
 * Builds the XML messages of the NF-e web services: the lot of notes, the query of its result,
 * cancellation, correction letter, voiding, situation query, events and recipient manifest.
 */
package com.ats.jnfe.service.comunicacao;

import br.com.talteno.base.NFe;
import br.com.talteno.base.ProcEmi;
import br.com.talteno.base.TpAmb;

import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.EnvEvento;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.NFeSerie;
import com.ats.jnfe.pojo.auxiliar.ProtNFe;

import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;

public interface NfeXmlService {

	EnvNFe montaLote(List<? extends NFe> nFeList, ProcEmi procEmi, TpAmb tpAmb);

	Document montaXmlLote(List<? extends NFe> nFeList, EnvNFe envNFe);

	Document montaXmlRetRecepcao(EnvNFe envNFe);

	Document montaXmlCancelamento(ProtNFe protNFe, String xJust, int numSequencia, Date dtRecibo);

	Document montaXmlCartaCorrecao(ProtNFe protNFe, String xCorrecao, int sequencia);

	Document montaXmlInutilizacao(NFeSerie serie, TpAmb tpAmb, int ano, int nNFIni, int nNFFin, String xJust);

	Document montaXmlConsulta(NFe nFe);

	Document montaXmlEvento(EnvEvento envEvento);

	Document montaXmlManifestacao(Emitente emitente, ManifestoDestinatario manifesto);

}
