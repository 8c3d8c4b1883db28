/*
 * Builds the chart-of-accounts records (0500) for an EFD Contribuições file, and only when the
 * filter's head office has a normal tax regime. geraConteudo scans every record already in the
 * content and takes the ledger account code from each recognised record type. It hands each code
 * to criaRegistro0500, which looks the account up through the injected ContaContabilBO and adds at
 * most one 0500 record per distinct code. dataModificacao sets each record's inclusion date from
 * the account version and the end of the filtered period. The BO must be set through the setter
 * before generation runs, and all new records are inserted together after the scan.
 */
package com.ats.efd.contribuicao.service.conteudo.abertura;

import com.ats.basico.model.bo.ContaContabilBO;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.enumeration.NaturezaContaContabil;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0500RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM400RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM410RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM800RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM810RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro.RegistroF550RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC170RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC175RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC381RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC385RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC481RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC485RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC491RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC495RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC501RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC505RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC870RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.outro.Registro1900RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.icms.RegistroD100RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss.RegistroA170RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.efd.contribuicao.service.conteudo.AbstractConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.enumeration.CodigoNaturezaContaEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorTipoContaContabilEFD;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Serviço para gerar registro de Plano de Contas : 0500
 */
public class PlanoContasConteudoArquivoEFDContribuicaoService extends AbstractConteudoArquivoEFDContribuicaoService {

	/**
	 * Injected business object used for both the account lookup and the analytic/synthetic test;
	 * it stays null until setContaContabilBO is called.
	 */
	private ContaContabilBO<ContaContabil> contaContabilBO;

	@Override
	public int numeroSequencia() {
		return 85500;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {

		// The filter is cast to ArquivoEFDContribuicaoFilter, so any other filter type fails here.
		// When the regime is not normal, nothing is inserted at all. Only records already in the
		// content are scanned, so accounts come only from records inserted before this method
		// runs.
		if (RegimeTributario.isNormal(conteudo.getFiltro().getMatriz().getRegimeTributario())) {

			// New 0500 records are gathered here and inserted only after the loop, so the
			// collection being iterated is never changed during the scan.
			Collection<Registro0500RegistroEFDContribuicao> registros = new ArrayList<>();
			// Codes already turned into a 0500 record, shared across all record types. For
			// example, an account used by both a C170 and an M400 record yields one 0500.
			List<String> contasRegistradas = new ArrayList<>();

			for (AbstractRegistroEFDContribuicao reg : conteudo.getRegistros()) {

				// Each branch reads the account code through the getter of that record type; C870,
				// M400, M410, M800 and M810 expose it as getCodigoCTA. Record types not listed
				// here add no accounts.
				if (reg instanceof Registro1900RegistroEFDContribuicao) {

					criaRegistro0500(((Registro1900RegistroEFDContribuicao) reg).getCodigoContaContabil(), registros, contasRegistradas, conteudo);
				} else if (reg instanceof RegistroA170RegistroEFDContribuicao) {

					criaRegistro0500(((RegistroA170RegistroEFDContribuicao) reg).getCodContaContabil(), registros, contasRegistradas, conteudo);
				} else if (reg instanceof RegistroC170RegistroEFDContribuicao) {

					criaRegistro0500(((RegistroC170RegistroEFDContribuicao) reg).getCodContaContabil(), registros, contasRegistradas, conteudo);
				} else if (reg instanceof RegistroC175RegistroEFDContribuicao) {

					criaRegistro0500(((RegistroC175RegistroEFDContribuicao) reg).getCodigoContaContabil(), registros, contasRegistradas, conteudo);
				} else if (reg instanceof RegistroC381RegistroEFDContribuicao) {

					criaRegistro0500(((RegistroC381RegistroEFDContribuicao) reg).getCodigoContaContabil(), registros, contasRegistradas, conteudo);
				} else if (reg instanceof RegistroC385RegistroEFDContribuicao) {

					criaRegistro0500(((RegistroC385RegistroEFDContribuicao) reg).getCodigoContaContabil(), registros, contasRegistradas, conteudo);
				} else if (reg instanceof RegistroC481RegistroEFDContribuicao) {

					criaRegistro0500(((RegistroC481RegistroEFDContribuicao) reg).getCodigoContaContabil(), registros, contasRegistradas, conteudo);
				} else if (reg instanceof RegistroC485RegistroEFDContribuicao) {

					criaRegistro0500(((RegistroC485RegistroEFDContribuicao) reg).getCodigoContaContabil(), registros, contasRegistradas, conteudo);
				} else if (reg instanceof RegistroC491RegistroEFDContribuicao) {

					criaRegistro0500(((RegistroC491RegistroEFDContribuicao) reg).getCodigoContaContabil(), registros, contasRegistradas, conteudo);
				} else if (reg instanceof RegistroC495RegistroEFDContribuicao) {

					criaRegistro0500(((RegistroC495RegistroEFDContribuicao) reg).getCodigoContaContabil(), registros, contasRegistradas, conteudo);
				} else if (reg instanceof RegistroC501RegistroEFDContribuicao) {

					criaRegistro0500(((RegistroC501RegistroEFDContribuicao) reg).getCodigoContaContabil(), registros, contasRegistradas, conteudo);
				} else if (reg instanceof RegistroC505RegistroEFDContribuicao) {

					criaRegistro0500(((RegistroC505RegistroEFDContribuicao) reg).getCodigoContaContabil(), registros, contasRegistradas, conteudo);
				} else if (reg instanceof RegistroC870RegistroEFDContribuicao) {

					criaRegistro0500(((RegistroC870RegistroEFDContribuicao) reg).getCodigoCTA(), registros, contasRegistradas, conteudo);
				} else if (reg instanceof RegistroD100RegistroEFDContribuicao) {

					criaRegistro0500(((RegistroD100RegistroEFDContribuicao) reg).getCodigoContaContabil(), registros, contasRegistradas, conteudo);
				} else if (reg instanceof RegistroF550RegistroEFDContribuicao) {

					criaRegistro0500(((RegistroF550RegistroEFDContribuicao) reg).getCodigoContaContabil(), registros, contasRegistradas, conteudo);
				} else if (reg instanceof RegistroM400RegistroEFDContribuicao) {

					criaRegistro0500(((RegistroM400RegistroEFDContribuicao) reg).getCodigoCTA(), registros, contasRegistradas, conteudo);
				} else if (reg instanceof RegistroM410RegistroEFDContribuicao) {

					criaRegistro0500(((RegistroM410RegistroEFDContribuicao) reg).getCodigoCTA(), registros, contasRegistradas, conteudo);
				} else if (reg instanceof RegistroM800RegistroEFDContribuicao) {

					criaRegistro0500(((RegistroM800RegistroEFDContribuicao) reg).getCodigoCTA(), registros, contasRegistradas, conteudo);
				} else if (reg instanceof RegistroM810RegistroEFDContribuicao) {

					criaRegistro0500(((RegistroM810RegistroEFDContribuicao) reg).getCodigoCTA(), registros, contasRegistradas, conteudo);
				}
			}

			// One bulk insert of all the distinct accounts that were found. An empty collection is
			// passed when no account qualified.
			conteudo.insereRegistros(registros);
		}
	}

	private void criaRegistro0500(String codConta, Collection<Registro0500RegistroEFDContribuicao> registros, List<String> contasRegistradas, ConteudoArquivoEFDContribuicao conteudo) {

		// Codes that come back empty from NullUtil.stringNotNull are skipped, and so are codes
		// already recorded, which keeps each account to a single 0500 record.
		if (!NullUtil.stringNotNull(codConta).isEmpty() && !contasRegistradas.contains(codConta)) {

			Registro0500RegistroEFDContribuicao registro = new Registro0500RegistroEFDContribuicao();
			ContaContabil conta = getContaContabilBO().lookupPorChave(codConta);

			// The lookup may return a persistence proxy, so it is unwrapped to a real
			// ContaContabil before its fields are read.
			if (PersistentUtil.isProxy(conta)) {
				conta = PersistentUtil.deproxy(conta, ContaContabil.class);
			}

			// If no account matches the code, no record is built and the code is not remembered. A
			// later record with the same code therefore triggers another lookup.
			if (conta != null) {
				registro.setDataInclusaoAlteracao(dataModificacao(conteudo, conta));
				// The account nature must be non-null here, because equals is called on it.
				// DEBITO maps to CONTAS_ATIVO, CREDITO to CONTAS_PASSIVO, and any other nature to
				// OUTRAS.
				registro.setCodigoNaturezaConta(conta.getNatureza().equals(NaturezaContaContabil.DEBITO) ? CodigoNaturezaContaEFD.CONTAS_ATIVO
						: (conta.getNatureza().equals(NaturezaContaContabil.CREDITO) ? CodigoNaturezaContaEFD.CONTAS_PASSIVO : CodigoNaturezaContaEFD.OUTRAS));
				// Whether the account is analytic is decided by the BO rather than by a field of
				// the account itself.
				registro.setIndicadorTipoConta(getContaContabilBO().isContaAnalitica(conta) ? IndicadorTipoContaContabilEFD.ANALITICA : IndicadorTipoContaContabilEFD.SINTETICA);
				registro.setNivel(conta.getNivel());
				registro.setCodigoConta(codConta);
				registro.setNomeConta(conta.getDescricao());
				// The correlated account and the establishment CNPJ are always written as empty
				// strings.
				registro.setCodigoContaCorrelacionada("");
				registro.setCnpjEstabelecimento("");

				// The code is remembered only once a record has actually been built, and this is
				// what stops duplicates in later iterations.
				contasRegistradas.add(codConta);
				registros.add(registro);
			}
		}
	}

	/**
	 * Se a data de versão da conta contábil for anterior à data final do período filtrado, ela será a data de modificação;
	 * se não, a data final do período será a data de modificação.
	 */
	private Date dataModificacao(ConteudoArquivoEFDContribuicao conteudo, ContaContabil conta) {

		// Returns the account version when it is strictly before the period's final date, and the
		// final date otherwise. For example, if the version falls before the period end, the
		// version is used; if it equals or follows the period end, the period end is used. When
		// the period or its final date is null, the result is null and the version is never read.
		// When a period end exists, the version must be non-null because before is called on it.
		ArquivoEFDContribuicaoFilter filtro = conteudo.getFiltro();
		Date finalPeriodo = filtro.getPeriodo() == null ? null : filtro.getPeriodo().getDataFinal();
		Date version = conta.getVersion();
		boolean dentroLimite = finalPeriodo != null && version.before(finalPeriodo);
		return dentroLimite ? version : finalPeriodo;
	}

	/**
	 * Fails fast with a ConfigurationException when the BO was never injected, instead of a null
	 * dereference deep inside record building.
	 */
	public ContaContabilBO<ContaContabil> getContaContabilBO() {
		if (contaContabilBO == null) {
			throw new ConfigurationException("BO de Conta contábil não configurado.");
		}
		return contaContabilBO;
	}

	/**
	 * Must be called before geraConteudo whenever any record can reach criaRegistro0500.
	 */
	public void setContaContabilBO(ContaContabilBO<ContaContabil> contaContabilBO) {
		this.contaContabilBO = contaContabilBO;
	}
}
