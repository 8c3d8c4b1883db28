/*
 * Adapts a Pessoa, expected to be a Filial, into the issuer data that NF-e messages need. Identity
 * and address values come from a PessoaDecorator built lazily over the target. The UF sigla feeds
 * both the UF enum lookups and the NT 4.00 rule query. That query goes through
 * NotaTecnicaNFe400Service, which is either set with the setter or looked up once from the current
 * Spring web context.
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.talteno.base.CRT;
import br.com.talteno.base.TpAmb;
import br.com.talteno.base.UF;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.NullUtil;
import com.ats.jnfe.pojo.enumeration.NotaTecnicaNFe400;
import com.ats.jnfe.pojo.enumeration.TipoEventoNFE;
import com.ats.jnfe.service.comunicacao.NotaTecnicaNFe400Service;
import com.ats.jnfe.service.comunicacao.ParametroSchema;

import java.util.ArrayList;
import java.util.List;

import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

public class Emitente implements Wrapper<Pessoa> {

	private static final long serialVersionUID = 7926006120135631996L;

	private Pessoa target;

	/**
	 * getServicos returns this list directly, so callers fill and change it in place; it starts
	 * empty.
	 */
	private List<ServicoWeb> servicos = new ArrayList<>();

	/**
	 * Built from the target on the first getDecorator call and kept afterwards, until a later
	 * setTarget clears it.
	 */
	private PessoaDecorator decorator;

	private NotaTecnicaNFe400Service notaTecnicaNFe400Service;

	public Emitente() {
	}

	public Emitente(Pessoa pessoa) {
		this();
		this.setTarget(pessoa);
	}

	@Override
	public Pessoa getTarget() {
		return target;
	}

	@Override
	public void setTarget(Pessoa target) {
		this.target = target;
		this.decorator = null;
	}

	public List<ServicoWeb> getServicos() {
		return servicos;
	}
	
	public String getEmail() {
		return this.getTarget().getEmail();
	}

	public String getCNPJ() {
		return CNPJCPFUtil.removeFormatacao(getDecorator().getCpfCnpj());
	}

	public String getSiglaUF() {
		Estado estado = getDecorator().getEstado();
		// A missing state or an empty UF gives null; getEnumUf passes that to UF.valueOf, so
		// getCUf and isTemHorarioVerao need a valid sigla or they throw.
		if (estado == null || NullUtil.isEmpty(estado.getUf())) {
			return null;
		} else {
			return estado.getUf();
		}
	}

	public String getCUf() {
		return getEnumUf().getCUF();
	}

	public boolean isTemHorarioVerao() {
		return getEnumUf().isTemHorarioVerao();
	}

	private UF getEnumUf() {
		return UF.valueOf(getSiglaUF());
	}

	public char getCrt() {
		// The cast means the target must be a Filial; any other Pessoa fails here with
		// ClassCastException.
		RegimeTributario regime = ((Filial) this.getTarget()).getRegimeTributario();
		return CRT.fromRegime(regime).getValue();
	}

	public String getInscricaoMunicipal() {
		return getDecorator().getInscricaoMunicipal();
	}

	public Integer getCodigoIBGE() {
		return getDecorator().getCidade().getCodigoIBGE();
	}

	public NotaTecnicaNFe400 getNotaTecnicaNFe400(TpAmb tpAmb) {
		NotaTecnicaNFe400.Regra regra = getRegraNFe400(tpAmb);
		// A UF without a rule gives a null note, and that null is what ParametroSchema.doTipo
		// receives in both getParametroSchema overloads.
		return regra == null ? null : regra.getNt();
	}

	public NotaTecnicaNFe400.Regra getRegraNFe400(TpAmb tpAmb) {
		return getNotaTecnicaNFe400Service().regraUF(getSiglaUF(), tpAmb);
	}

	public ParametroSchema getParametroSchema(TpAmb tpAmb) {
		return ParametroSchema.doTipo(getNotaTecnicaNFe400(tpAmb));
	}

	public ParametroSchema getParametroSchema(TipoEventoNFE tipoEventoNFE, TpAmb tpAmb) {
		return ParametroSchema.doTipo(tipoEventoNFE, getNotaTecnicaNFe400(tpAmb));
	}

	protected PessoaDecorator getDecorator() {
		if (this.decorator == null) {
			this.decorator = new PessoaDecorator(getTarget());
		}
		return this.decorator;
	}

	public NotaTecnicaNFe400Service getNotaTecnicaNFe400Service() {
		if (this.notaTecnicaNFe400Service == null) {
			// Runs only while nothing has been set. Without a web application context the field
			// stays null and ConfigurationException is thrown; once found, the bean is cached for
			// later calls.
			final WebApplicationContext wac = ContextLoader.getCurrentWebApplicationContext();
			this.notaTecnicaNFe400Service = wac == null ? null : wac.getBean("notaTecnicaNFe400Service", NotaTecnicaNFe400Service.class);
			if (this.notaTecnicaNFe400Service == null) {
				throw new ConfigurationException("Serviço de NT NFe 4.00 não foi informado.");
			}
		}
		return this.notaTecnicaNFe400Service;
	}

	/**
	 * Setting the service before first use skips the web context lookup entirely.
	 */
	public void setNotaTecnicaNFe400Service(NotaTecnicaNFe400Service notaTecnicaNFe400Service) {
		this.notaTecnicaNFe400Service = notaTecnicaNFe400Service;
	}

}
