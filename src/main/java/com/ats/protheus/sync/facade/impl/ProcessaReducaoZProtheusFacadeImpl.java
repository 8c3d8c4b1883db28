/*
 * Turns reduction Z records that are waiting to be synchronized into ReducaoZProtheus entities.
 * listaEntidades takes the records changed since a given version from the utility BO. It asks the
 * injected ReducaoZProtheusBO for each record's previous reduction Z and passes both to the
 * two-argument converteProtheus. That method copies identity, printer, counters, totals and
 * document numbers into sized text or rounded numbers, then preencheTributacao sums the tax
 * totalizers into ICMS bases by rate. The BO must be set through the setter before any listing or
 * conversion, because every use goes through a getter that throws when it is missing.
 */
package com.ats.protheus.sync.facade.impl;

import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoTotalizadorParcialReducaoZ;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZItem;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.NullUtil;
import com.ats.protheus.sync.bo.ReducaoZProtheusBO;
import com.ats.protheus.sync.facade.ProcessaReducaoZProtheusFacade;
import com.ats.protheus.sync.pojo.entity.ReducaoZProtheus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implementação da Facade para interface de processamento de reduçãoZ do pojo
 * para a entity Protheus.
 *
 * @param <Entity> generico para uma entidade extendida de {@link ReducaoZProtheus}
 * @param <Pojo> generico para o pojo extendido de {@link ReducaoZ}
 */
public class ProcessaReducaoZProtheusFacadeImpl<Entity extends ReducaoZProtheus, Pojo extends ReducaoZ> extends ProcessaEntityProtheusFacadeImpl<Entity, Pojo> implements ProcessaReducaoZProtheusFacade<Entity, Pojo> {

    /**
     * Set through setReducaoZProtheusBO and read only through getReducaoZProtheusBO, which refuses
     * to return it while it is unset.
     */
    private ReducaoZProtheusBO<ReducaoZ> reducaoZProtheusBO;

    @Override
    public List<Pojo> buscaItensSincronizar(final Date ultimoVersion) {
        // Hands the query to the shared utility BO, keyed by getClassPojo(), and casts its untyped
        // result to the pojo list.
        return (List<Pojo>) getUtilityBO().genericBuscaItensSincronizar(ultimoVersion, getClassPojo());
    }

    @Override
    public List<Entity> listaEntidades(Date ultimoVersion) {
        List<Pojo> pojoList = NullUtil.listNotNull(this.buscaItensSincronizar(ultimoVersion));
        List<Entity> entityList = new ArrayList<>();

        // Each record here costs one BO lookup for the previous reduction and two more inside the
        // conversion for the initial and final COO, so the number of queries grows with the list
        // size.
        for (Pojo pojo : pojoList) {
            // A null result means there is no earlier reduction, and the conversion then uses zero
            // as the initial grand total.
            ReducaoZ prevRz = this.getReducaoZProtheusBO().buscaReducaoZAnterior(pojo);
            entityList.add(this.converteProtheus(pojo, prevRz));
        }

        return entityList;
    }

    @Override
    public Entity converteProtheus(final Pojo pojo) {
       return null;
    }
    
    
    /**
     * Builds one entity from a reduction Z and its predecessor, and prevRz may be null. Each text
     * field passes through ultimos, strZero or limitaTamanho with the width written in that call.
     */
    public Entity converteProtheus(final Pojo pojo, ReducaoZ prevRz) {
        Entity entity = (Entity) new ReducaoZProtheus();

        entity.setIdPojo(pojo.getId());
        entity.setVersionPojo(pojo.getVersion());

        String filial = ultimos(pojo.getImpressora().getFilial().getCodigoFilial(), 2);
        entity.setFilial(filial);

        String dataMovimento = formatDate(pojo.getRegistro().getDataMovimento());
        entity.setDataMovimento(dataMovimento);

        String numeroPdv = ultimos(String.valueOf(pojo.getImpressora().getNumeroMaquina()), 4);
        numeroPdv = strZero(numeroPdv, 4);
        entity.setNumeroPdv(numeroPdv);

        String numeroReducaoZ = ultimos(String.valueOf(pojo.getRegistro().getCrz()), 5);
        numeroReducaoZ = strZero(numeroReducaoZ, 5);
        entity.setNumeroReducaoZ(numeroReducaoZ);

        // The report number comes from CRO, not CRZ, and only goes through strZero at width 6
        // without ultimos. The cro field further down uses width 3.
        String numeroRelatorio = strZero(String.valueOf(pojo.getRegistro().getCro()), 6);
        entity.setNumeroRelatorio(numeroRelatorio);

        // The printer serial is stored encrypted on the pojo and is decrypted here before it is
        // cut to 20.
        String numeroSeriePdv = EncryptionUtil.decriptaReversivel(pojo.getImpressora().getSerialImpressoraEncriptado());
        numeroSeriePdv = limitaTamanho(numeroSeriePdv, 20);
        entity.setNumeroSeriePdv(numeroSeriePdv);

        // Sem redução Z anterior, o grande total inicial é zero
        Double grandeTotalInicial = (prevRz == null ? 0d : prevRz.getRegistro().getGrandeTotal());
        entity.setGrandeTotalInicial(grandeTotalInicial);
        
        // Together with the initial value taken from prevRz, this brackets the period: for
        // example, a previous total of 10000.0 and a current total of 12500.0.
        Double grandeTotalFinal = pojo.getRegistro().getGrandeTotal();
        entity.setGrandeTotalFinal(grandeTotalFinal);

        // The BO may return null when it finds no COO, and the code replaces that with an empty
        // string so strZero always gets a string; the final COO below is handled the same way.
        String numeroDocumentoInicial = this.getReducaoZProtheusBO().buscaCooInicial(pojo);
        if (numeroDocumentoInicial == null) {
            numeroDocumentoInicial = "";
        }
        numeroDocumentoInicial = strZero(numeroDocumentoInicial, 6);
        entity.setNumeroDocumentoInicial(numeroDocumentoInicial);

        String numeroDocumentoFinal = this.getReducaoZProtheusBO().buscaCooFinal(pojo);
        if (numeroDocumentoFinal == null) {
            numeroDocumentoFinal = "";
        }
        numeroDocumentoFinal = strZero(numeroDocumentoFinal, 6);
        entity.setNumeroDocumentoFinal(numeroDocumentoFinal);

        // The accounting value is gross daily sales minus cancellations, rounded after the
        // subtraction: a gross of 1000.00 with 50.00 cancelled gives 950.00.
        Double valorContabil = roundedDouble((pojo.getRegistro().getVendaBrutaDiaria() - pojo.getTotalCancelamentos()));
        entity.setValorContabil(valorContabil);

        Double valorCancelamento = roundedDouble(pojo.getTotalCancelamentos());
        entity.setValorCancelamento(valorCancelamento);

        Double descontos = roundedDouble(pojo.getTotalDescontos());
        entity.setDescontos(descontos);

        // Exempt, non-taxed, other receipts and the ISS base are always sent as zero; only the
        // ICMS fields are filled from the items.
        Double isento = 0d;
        entity.setIsento(isento);

        Double naoTributado = 0d;
        entity.setNaoTributado(naoTributado);

        Double outrosRecebimentos = 0d;
        entity.setOutrosRecebimentos(outrosRecebimentos);

        Double baseIss = 0d;
        entity.setBaseIss(baseIss);

        String coo = ultimos(String.valueOf(pojo.getRegistro().getCoo()), 6);
        coo = strZero(coo, 6);
        entity.setCoo(coo);

        String cro = ultimos(String.valueOf(pojo.getRegistro().getCro()), 3);
        cro = strZero(cro, 3);
        entity.setCro(cro);

        // Every record gets the same fixed status code and an empty note.
        String situacaoFrontLoja = "00";
        entity.setSituacaoFrontLoja(situacaoFrontLoja);

        String observacao = "";
        entity.setObservacao(observacao);
        
        String horaReducao = formatTime(pojo.getRegistro().getHoraEmissao());
        entity.setHoraReducao(horaReducao);
        
        String chaveMd5 = limitaTamanho(pojo.getHashCampos(), 32);
        entity.setChaveMd5(chaveMd5);
        

        // Fills the tax fields last, reading only the pojo's items.
        this.preencheTributacao(entity, pojo);

        return entity;
    }

    /**
     * Walks the reduction's partial totalizers once, keeps running sums in locals and writes every
     * tax field to the entity only after the loop.
     */
    private void preencheTributacao(Entity entity, Pojo pojo) {

        Double substituicaoTributaria = 0d;
        Double impostoDebitado = 0d;
        Double baseIcms7 = 0d;
        Double baseIcms12 = 0d;
        Double baseIcms17 = 0d;
        Double baseIcms18 = 0d;
        Double baseIcms25 = 0d;
        Double baseIcms27 = 0d;
        String codigoAliquotaBase7 = "";
        String codigoAliquotaBase12 = "";
        String codigoAliquotaBase17 = "";
        String codigoAliquotaBase18 = "";
        String codigoAliquotaBase25 = "";
        String codigoAliquotaBase27 = "";

        // Sums are kept unrounded, and roundedDouble is applied once per field after the loop.
        for (ReducaoZItem item : pojo.getItens()) {
            TipoTotalizadorParcialReducaoZ.Totalizador tot = null;
            
            try {
            	// A code that fails to parse throws ParseException, which stops the conversion with
            	// an unchecked exception naming the code.
            	tot = TipoTotalizadorParcialReducaoZ.parse(item.getRegistro().getCodigoTotalizador());
                switch (tot.getTipo()) {
                    // VALOR TRIBUTADO: ACUMULA A BASE POR ALÍQUOTA E CALCULA O IMPOSTO
	                case TRIBUTADO_ICMS:
	                    // Only rates of exactly 7, 12, 17, 18, 25 and 27 are matched, and an ICMS
	                    // item at any other rate adds to no base and no tax. For example, two 18%
	                    // items of 100.0 and 50.0 give baseIcms18 150.0 and add 27.0 to
	                    // impostoDebitado.
	                    if (tot.getAliquota() == 7.0) {
	                        baseIcms7 += item.getRegistro().getValorAcumulado();
	                        // The code kept for each rate is the code of the last item seen at
	                        // that rate.
	                        codigoAliquotaBase7 = item.getRegistro().getCodigoTotalizador();
	                        impostoDebitado += ((item.getRegistro().getValorAcumulado() * 7d) / 100);
	                    } else if (tot.getAliquota() == 12.0) {
	                        baseIcms12 += item.getRegistro().getValorAcumulado();
	                        codigoAliquotaBase12 = item.getRegistro().getCodigoTotalizador();
	                        impostoDebitado += ((item.getRegistro().getValorAcumulado() * 12d) / 100);
	                    } else if (tot.getAliquota() == 17.0) {
	                        baseIcms17 += item.getRegistro().getValorAcumulado();
	                        codigoAliquotaBase17 = item.getRegistro().getCodigoTotalizador();
	                        impostoDebitado += ((item.getRegistro().getValorAcumulado() * 17d) / 100);
	                    } else if (tot.getAliquota() == 18.0) {
	                        baseIcms18 += item.getRegistro().getValorAcumulado();
	                        codigoAliquotaBase18 = item.getRegistro().getCodigoTotalizador();
	                        impostoDebitado += ((item.getRegistro().getValorAcumulado() * 18d) / 100);
	                    } else if (tot.getAliquota() == 25.0) {
	                        baseIcms25 += item.getRegistro().getValorAcumulado();
	                        codigoAliquotaBase25 = item.getRegistro().getCodigoTotalizador();
	                        impostoDebitado += ((item.getRegistro().getValorAcumulado() * 25d) / 100);
	                    } else if (tot.getAliquota() == 27.0) {
	                        baseIcms27 += item.getRegistro().getValorAcumulado();
	                        codigoAliquotaBase27 = item.getRegistro().getCodigoTotalizador();
	                        impostoDebitado += ((item.getRegistro().getValorAcumulado() * 27d) / 100);
	                    }
	                    break;
	                // Tax-substitution values are only summed, and no tax is computed on them.
	                case SUBSTITUICAO_TRIBUTARIA_ICMS:
	                    substituicaoTributaria += item.getRegistro().getValorAcumulado();
	                    break;
	                // All other totalizer types add nothing.
	                default:
	                    break;
		            }
            	} catch (ParseException e) {
            		throw new IllegalArgumentException("Totalizador inválido: " + item.getRegistro().getCodigoTotalizador(), e);
            	}
        }
    
	        // A rate with no items keeps a zero base and an empty code.
	        entity.setSubstituicaoTributaria(roundedDouble(substituicaoTributaria));
	        entity.setImpostoDebitado(roundedDouble(impostoDebitado));
	        entity.setBaseIcms7(roundedDouble(baseIcms7));
	        entity.setBaseIcms12(roundedDouble(baseIcms12));
	        entity.setBaseIcms17(roundedDouble(baseIcms17));
	        entity.setBaseIcms18(roundedDouble(baseIcms18));
	        entity.setBaseIcms25(roundedDouble(baseIcms25));
	        entity.setBaseIcms27(roundedDouble(baseIcms27));
	        entity.setCodigoAliquotaBase7(codigoAliquotaBase7);
	        entity.setCodigoAliquotaBase12(codigoAliquotaBase12);
	        entity.setCodigoAliquotaBase17(codigoAliquotaBase17);
	        entity.setCodigoAliquotaBase18(codigoAliquotaBase18);
	        entity.setCodigoAliquotaBase25(codigoAliquotaBase25);
	        entity.setCodigoAliquotaBase27(codigoAliquotaBase27);
    }

    /**
     * Throws ConfigurationException instead of returning null when the BO was never injected.
     */
    public ReducaoZProtheusBO<ReducaoZ> getReducaoZProtheusBO() {
        if (this.reducaoZProtheusBO == null) {
            throw new ConfigurationException("ReducaoZProtheusBO não foi configurado.");
        }
        return this.reducaoZProtheusBO;
    }

    public void setReducaoZProtheusBO(ReducaoZProtheusBO<ReducaoZ> reducaoZProtheusBO) {
        this.reducaoZProtheusBO = reducaoZProtheusBO;
    }
}
