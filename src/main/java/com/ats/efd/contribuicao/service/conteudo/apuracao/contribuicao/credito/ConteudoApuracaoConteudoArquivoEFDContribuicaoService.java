/*
 * Builds the PIS and COFINS apuração records M200, M205 and M210, then M600, M605 and M610, and,
 * when the filter asks for it, M400/M410 and M800/M810. It reads the records already in
 * conteudo.getRegistros() and appends its output to that same collection. geraConteudo runs the
 * steps in a fixed order: geraM200 first; then grouping of CST 04 to 09 revenue into nested maps
 * keyed by CST and natureza da receita; then the M410 pairs, geraM600 and the M810 pairs. In
 * consolidated bookkeeping the grouping comes from three BO queries instead of the in-memory
 * records. Every scan relies on the records arriving in file order, with parents before their
 * children.
 */
package com.ats.efd.contribuicao.service.conteudo.apuracao.contribuicao.credito;

import com.ats.basico.model.bo.itemestoque.ClassificacaoFiscalBO;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.ReceitasIsentasEFDContribuicaoAux;
import com.ats.ecf.model.bo.BaseCupomFiscalBO;
import com.ats.ecf.model.bo.CupomFiscalEletronicoBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroCofinsAliquotaZero;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroPisAliquotaZero;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM200RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM205RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM210RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM400RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM410RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM600RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM605RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM610RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM800RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM810RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro.RegistroF100RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC010RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC100RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC170RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC175RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC381RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC400RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC405RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC481RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC490RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC491RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.outro.Registro1100RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.outro.Registro1500RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss.RegistroA100RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss.RegistroA170RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IncidenciaTributariaPeriodoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorApuracaoContribuicaoCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.NaturezaPessoaJuridicaEFDContribuicao;
import com.ats.efd.contribuicao.service.ConteudoArquivoEFDContribuicaoService;
import com.ats.efd.contribuicao.service.util.EFDContribuicoesUtilService;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorTipoOperacaoF100EFDContribuicao;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Holds state across one geraConteudo run. geraM400 and geraM800 write the four M4xx/M8xx
 * collections, and geraConteudo then reads them back into the content, so concurrent calls on one
 * instance would share those fields. Dependencies come in through setters and are checked on every
 * getter call.
 */
public class ConteudoApuracaoConteudoArquivoEFDContribuicaoService implements ConteudoArquivoEFDContribuicaoService {
    
    /**
     * CST values that let a PIS or COFINS record feed the M210/M610 grouping. CST 04 passes this
     * set, but neither retornaContribuicaoSocial method has a branch for it. A CST 04 record
     * therefore gets an empty code and is dropped before accumulation.
     */
    private static final Set<String> CST_M210_M610 = CollectionUtil.unmodifiableSetOf(new String[] {"01", "02", "03", "04", "05"});
    
    /**
     * Compared against the contribution code returned by retornaContribuicaoSocialPis/Cofins, not
     * against the raw CST. When the code is in this set, apuraDadosPisCofins fills the quantity
     * base; otherwise the quantity stays 0.
     */
    private static final Set<String> CST_CALCULA_QUANTIDADE_PIS_COFINS = CollectionUtil.unmodifiableSetOf(new String[] {"03", "53", "32"});
    
    /**
     * Also compared against the mapped contribution code. A code outside this set, such as 03 or
     * 53, leaves valorBaseContribuicao at zero. The M210/M610 built from it then has a zero base,
     * and after the rate multiplication a zero contribution, even when the movement is positive.
     */
    private static final Set<String> CST_CALCULA_BASE_CONTRIBUICAO = CollectionUtil.unmodifiableSetOf(
            new String[] {"01", "51", "02", "52", "31", "32"});
    
    /**
     * PIS rate that isCstAliquotaM210 excludes through BigDecimalUtil.equals; the COFINS test
     * isCstAliquotaM610 has no matching exclusion.
     */
    private static final BigDecimal ALIQUOTA_49 = BigDecimalUtil.percent(49);
    
    /**
     * Dependencies arrive through the setters. The consolidated path uses the three document BOs,
     * geraM400/geraM800 use the util service for default account codes, and geraM205/geraM605 use
     * the classification BO.
     */
    private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
    
    private BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO;
    
    private CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO;
    
    private EFDContribuicoesUtilService efdContribuicoesUtilService;
    
    private ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO;
    
    /**
     * Filled by geraM400 and null until its first run. M400 records reach the content only as the
     * parents of M410 records, which geraConteudo adds.
     */
    private Collection<RegistroM400RegistroEFDContribuicao> registroM400;

    /**
     * Children produced by geraM400. geraConteudo writes each one right after its parent, and its
     * collectionNotNull wrap covers the null state before geraM400 has run.
     */
    private Collection<RegistroM410RegistroEFDContribuicao> registrosM410;

    /**
     * COFINS counterpart of registroM400, filled by geraM800; its records reach the content only
     * as parents of the M810 entries.
     */
    private Collection<RegistroM800RegistroEFDContribuicao> registroM800;

    /**
     * Children produced by geraM800, written by geraConteudo after their parents.
     */
    private Collection<RegistroM810RegistroEFDContribuicao> registrosM810;

    public int numeroSequencia() {
        return 70810;
    }
    
    /**
     * Order matters here. geraM200 appends M200, M205 and M210 before the M400/M800 grouping scans
     * the records, and geraM600 later scans a list that already holds those records plus the
     * M400/M410 pairs. The final output order is M200, M205, M210, M400/M410, M600, M605, M610,
     * M800/M810.
     */
    @Override
    public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {
        setRegistroM400(null);
        setRegistrosM410(null);
        setRegistroM800(null);
        setRegistrosM810(null);
        geraM200(conteudo);
        // Without this flag no grouping runs. The M410/M810 loops below still execute, but they
        // add nothing unless geraM400/geraM800 filled the collections during this run.
        if (conteudo.getFiltro().getGerarM400_M410_M800_M810()) {
            HashMap<String, HashMap<String, BigDecimal>> dadosAgrupadosPis = new HashMap<>();
            HashMap<String, HashMap<String, BigDecimal>> dadosAgrupadosCofins = new HashMap<>();
            HashMap<String, String> contasContabeisPis = new HashMap<>();
            HashMap<String, String> contasContabeisCofins = new HashMap<>();
            // The consolidated path reads BO data and never fills the two account maps.
            // geraM400/geraM800 set a CTA only when those maps are non-empty, so the consolidated
            // M400/M800 get no account code.
            if (!conteudo.isEscrituracaoConsolidada(conteudo.contexto(ParametroSpedLivrosFiscais.class))) {
                processaDadosAgrupadosPisCofins(dadosAgrupadosPis, dadosAgrupadosCofins, conteudo, contasContabeisPis, contasContabeisCofins);
            } else {
//                CONfigura a geração dos registros M400 e M800 com base nos documentos de saída no modelo de escrituração consolidada
                processaAgrupaDadosPisCofinsEscritConsolidada(dadosAgrupadosPis, dadosAgrupadosCofins, conteudo);
            }
            // geraM400/geraM800 are called once per qualifying record. Each call resets its
            // collections and rebuilds them from the same unchanged maps, so any number of calls
            // leaves the same result as one. A single PIS record with a CST other than 49 and 98
            // is enough to trigger generation. Nothing is added to the list inside this loop, so
            // the iteration is not disturbed; the M410/M810 adds come afterward.
            Iterator<AbstractRegistroEFDContribuicao> iterator = conteudo.getRegistros().iterator();
            while (iterator.hasNext()) {
                AbstractRegistroEFDContribuicao reg = iterator.next();
    //            Gera M400/M800 quando houver registro com CST PIS diferente de 49 e 98
                if (reg instanceof RegistroPisAliquotaZero) {
                    String cstPis = ((RegistroPisAliquotaZero) reg).getCstPis();
                    if (cstPis != null && !cstPis.equals("49") && !cstPis.equals("98")) {
                        geraM400(dadosAgrupadosPis, conteudo, contasContabeisPis);
                        geraM800(dadosAgrupadosCofins, conteudo, contasContabeisCofins);
                    }
                }
            }
        }
        // Each M400 parent is written once, right before its consecutive M410 children, so the
        // output reads parent then children.
        if (!NullUtil.collectionNotNull(getRegistrosM410()).isEmpty()) {
            Object paiAnterior = null;
            for (RegistroM410RegistroEFDContribuicao registroM410 : getRegistrosM410()) {
                if (registroM410.getRegistroPai() != paiAnterior) {
                    conteudo.getRegistros().add(registroM410.getRegistroPai());
                    paiAnterior = registroM410.getRegistroPai();
                }
                conteudo.getRegistros().add(registroM410);
            }
        }
        
        // geraM600 now scans the source records together with the M200, M205, M210 and M400/M410
        // records appended so far, and appends M600, M605 and M610 after them.
        geraM600(conteudo);
        // M810 pairs go last, after the M600/M605/M610 block, just as the M410 pairs follow M210.
        if (!NullUtil.collectionNotNull(getRegistrosM810()).isEmpty()) {
            Object paiAnterior = null;
            for (RegistroM810RegistroEFDContribuicao registroM810 : getRegistrosM810()) {
                if (registroM810.getRegistroPai() != paiAnterior) {
                    conteudo.getRegistros().add(registroM810.getRegistroPai());
                    paiAnterior = registroM810.getRegistroPai();
                }
                conteudo.getRegistros().add(registroM810);
            }
        }
    }
    
    /**
     * Fills the two nested maps in place, with CST as the outer key and natureza da receita as the
     * inner key, summing the movement value for each pair. For example, two PIS records with CST
     * 06 and natureza N1 worth 100.00 and 50.00 give dadosAgrupadosPis {06={N1=150.00}}. Only CSTs
     * 04 to 09 count, and 05 only when its rate is not positive. The first record that opens a CST
     * supplies that CST's account code, and only C170, A170 or C175 records can supply one.
     */
    private void processaDadosAgrupadosPisCofins(HashMap<String, HashMap<String, BigDecimal>> dadosAgrupadosPis,
            HashMap<String, HashMap<String, BigDecimal>> dadosAgrupadosCofins, ConteudoArquivoEFDContribuicao conteudo, HashMap<String, String> contasContabeisPis,
            HashMap<String, String> contasContabeisCofins) {

        // Classifications of records that lack a natureza; a single entry here voids the whole
        // grouping at the end.
        Set<String> classifSemCodReceita = new HashSet<>();

        for (AbstractRegistroEFDContribuicao reg : conteudo.getRegistros()) {
            blocoPis: if (reg instanceof RegistroPisAliquotaZero) {
                String cstPis = ((RegistroPisAliquotaZero) reg).getCstPis();
                // A record rejected here leaves only this PIS block; its COFINS and C175 blocks
                // below still run.
                if (NullUtil.isEmpty(cstPis) || !ObjectUtil.estaDentre(cstPis, new String[] { "04", "06", "07", "08", "09", "05" })
                        || cstPis.equals("05") && BigDecimalUtil.isPositive(((RegistroPisAliquotaZero) reg).getAliquotaPis())) {
                    break blocoPis;
                }
//              se não existir registro de CST pis para o valor da movimentação 
                if (!dadosAgrupadosPis.containsKey(cstPis)) {
                    dadosAgrupadosPis.put(cstPis, new HashMap<String, BigDecimal>());
                    if (reg instanceof RegistroC170RegistroEFDContribuicao) {
                        contasContabeisPis.put(cstPis, ((RegistroC170RegistroEFDContribuicao) reg).getCodContaContabil());
                    } else if (reg instanceof RegistroA170RegistroEFDContribuicao) {
                        contasContabeisPis.put(cstPis, ((RegistroA170RegistroEFDContribuicao) reg).getCodContaContabil());
                    }
                }
                
                String codigoNatReceita = ((RegistroPisAliquotaZero) reg).getNaturezaReceita();
                // A record without a natureza is collected rather than summed. The CST entry
                // opened above remains, but the final check clears both maps anyway.
                if (NullUtil.isEmpty(codigoNatReceita)) {
                    classifSemCodReceita.add(((RegistroPisAliquotaZero) reg).getClassificacaoFiscal());
                    continue;
                }
//              se não existe código da natureza da receita cadastrada
                if (!dadosAgrupadosPis.get(cstPis).containsKey(codigoNatReceita)) {
                    dadosAgrupadosPis.get(cstPis).put(codigoNatReceita, BigDecimalUtil.ZERO);
                }
                // Each total starts from BigDecimalUtil.ZERO, and bigDecimalNotNull turns a null
                // movement into zero, so a null value does not interrupt the running sum.
                BigDecimal atual = dadosAgrupadosPis.get(cstPis).get(codigoNatReceita);
                
                dadosAgrupadosPis.get(cstPis).put(codigoNatReceita,
                        atual.add(NullUtil.bigDecimalNotNull(((RegistroPisAliquotaZero) reg).getValorTotalMovimento())));
            }
            // Same rules as the PIS block, kept in separate maps so that the PIS and COFINS CSTs
            // of one record can differ. This block is reached unless the PIS block above hit
            // continue for a missing natureza.
            if (reg instanceof RegistroCofinsAliquotaZero) {
                String cstCofins = ((RegistroCofinsAliquotaZero) reg).getCstCofins();
                if (NullUtil.isEmpty(cstCofins) || !ObjectUtil.estaDentre(cstCofins, new String[] { "04", "06", "07", "08", "09", "05" })
                        || cstCofins.equals("05") && BigDecimalUtil.isPositive(((RegistroCofinsAliquotaZero) reg).getAliquotaCofins())) {
                    continue;
                }
                if (!dadosAgrupadosCofins.containsKey(cstCofins)) {
                    dadosAgrupadosCofins.put(cstCofins, new HashMap<String, BigDecimal>());
                    if (reg instanceof RegistroC170RegistroEFDContribuicao) {
                        contasContabeisCofins.put(cstCofins, ((RegistroC170RegistroEFDContribuicao) reg).getCodContaContabil());
                    } else if (reg instanceof RegistroA170RegistroEFDContribuicao) {
                        contasContabeisCofins.put(cstCofins, ((RegistroA170RegistroEFDContribuicao) reg).getCodContaContabil());
                    }
                }
                
                String codigoNatReceita = ((RegistroCofinsAliquotaZero) reg).getNaturezaReceita();
                if (NullUtil.isEmpty(codigoNatReceita)) {
                    classifSemCodReceita.add(((RegistroCofinsAliquotaZero) reg).getClassificacaoFiscal());
                    continue;
                }
                
                if (!dadosAgrupadosCofins.get(cstCofins).containsKey(codigoNatReceita)) {
                    dadosAgrupadosCofins.get(cstCofins).put(codigoNatReceita, BigDecimalUtil.ZERO);
                }
                BigDecimal atual = dadosAgrupadosCofins.get(cstCofins).get(codigoNatReceita);
                
                dadosAgrupadosCofins.get(cstCofins).put(codigoNatReceita,
                        atual.add(NullUtil.bigDecimalNotNull(((RegistroCofinsAliquotaZero) reg).getValorTotalMovimento())));
            }
            
            //C175
            if (reg instanceof RegistroC175RegistroEFDContribuicao) {
                // C175 carries PIS and COFINS itself and is read through getValorMovimento and
                // getCodigoContaContabil. Unlike the blocks above, its natureza is summed without
                // an empty check, so a C175 never adds to classifSemCodReceita.
                String cstPis = ((RegistroC175RegistroEFDContribuicao) reg).getCstPis();
                if (NullUtil.isEmpty(cstPis) || !ObjectUtil.estaDentre(cstPis, new String[] { "04", "06", "07", "08", "09", "05"}) ||
                        ((cstPis.equals("05") && BigDecimalUtil.isPositive((((RegistroC175RegistroEFDContribuicao) reg).getAliquotaPis())))))
                    continue;
                
                if (!dadosAgrupadosPis.containsKey(cstPis)) {
                    dadosAgrupadosPis.put(cstPis, new HashMap<String, BigDecimal>());
                    if (reg instanceof RegistroC175RegistroEFDContribuicao) {
                        contasContabeisPis.put(cstPis, ((RegistroC175RegistroEFDContribuicao) reg).getCodigoContaContabil());
                    }
                }

                String codigoNatReceita = ((RegistroC175RegistroEFDContribuicao) reg).getNaturezaReceita();
                if (!dadosAgrupadosPis.get(cstPis).containsKey(codigoNatReceita)) {
                    dadosAgrupadosPis.get(cstPis).put(codigoNatReceita, BigDecimalUtil.ZERO);
                }
                BigDecimal atual = dadosAgrupadosPis.get(cstPis).get(codigoNatReceita);
                
                dadosAgrupadosPis.get(cstPis).put(codigoNatReceita,
                        atual.add(NullUtil.bigDecimalNotNull(((RegistroC175RegistroEFDContribuicao) reg).getValorMovimento())));
            }
            // The C175 COFINS block runs only when the C175 PIS block above did not hit continue
            // for the same record.
            if (reg instanceof RegistroC175RegistroEFDContribuicao) {
                String cstCofins = ((RegistroC175RegistroEFDContribuicao) reg).getCstCofins();
                if (NullUtil.isEmpty(cstCofins) || !ObjectUtil.estaDentre(cstCofins, new String[] { "04", "06", "07", "08", "09", "05"})
                        || ((cstCofins.equals("05") && BigDecimalUtil.isPositive((((RegistroC175RegistroEFDContribuicao) reg).getAliquotaCofins())))))
                    continue;
                if (!dadosAgrupadosCofins.containsKey(cstCofins)) {
                    
                    dadosAgrupadosCofins.put(cstCofins, new HashMap<String, BigDecimal>());
                    if (reg instanceof RegistroC175RegistroEFDContribuicao) {
                        contasContabeisCofins.put(cstCofins, ((RegistroC175RegistroEFDContribuicao) reg).getCodigoContaContabil());
                    }
                }

                String codigoNatReceita = ((RegistroC175RegistroEFDContribuicao) reg).getNaturezaReceita();
                
                if (!dadosAgrupadosCofins.get(cstCofins).containsKey(codigoNatReceita)) {
                    dadosAgrupadosCofins.get(cstCofins).put(codigoNatReceita, BigDecimalUtil.ZERO);
                }
                
                BigDecimal atual = dadosAgrupadosCofins.get(cstCofins).get(codigoNatReceita);
                dadosAgrupadosCofins.get(cstCofins).put(codigoNatReceita,
                        atual.add(NullUtil.bigDecimalNotNull(((RegistroC175RegistroEFDContribuicao) reg).getValorMovimento())));
            }
        }

        // Any classification without a natureza clears both maps and reports the classifications
        // as an error. geraM400/geraM800 then see empty maps and generate nothing, so partial
        // M400/M800 output is never produced.
        if (!NullUtil.isEmpty(classifSemCodReceita)) {
            dadosAgrupadosPis.clear();
            dadosAgrupadosCofins.clear();
            conteudo.getMensagens().adicionarErro(montaMensagemNaturezaReceitaVazio(classifSemCodReceita));
        }

    }

    /**
     * Places the classifications between the fixed head and tail, joined with ", ". For {A, B} the
     * middle reads "A, B". The order follows the set passed in, and string concatenation writes a
     * null classification as the text null.
     */
    private String montaMensagemNaturezaReceitaVazio(Collection<String> classificacoes) {
        String mensagem = "Atenção, foi solicitado para gerar os registros M400 / M410 / M800 / M810, mas a(s) classificação(ões) fiscal(is) ";
        boolean primeiro = true;
        for (String classif : NullUtil.collectionNotNull(classificacoes)) {
            if (primeiro) {
                mensagem += classif;
                primeiro = false;
            } else {
                mensagem += ", " + classif;
            }
        }
        return mensagem + " não possui(em) código da receita.";
    }
    
    /**
     * Builds one M400 per CST key and one M410 per natureza from the grouped map, linking each
     * child to its parent and copying the parent's CTA. The M400 total is the sum of the natureza
     * values: 100.00 and 50.00 give 150.00. When the account map is empty, no CTA is set at all
     * and the field keeps whatever the new record starts with.
     */
    private void geraM400(HashMap<String, HashMap<String, BigDecimal>> dadosAgrupadosPis, ConteudoArquivoEFDContribuicao conteudo,
            HashMap<String, String> contasContabeisPis) {
        if (dadosAgrupadosPis != null && dadosAgrupadosPis.size() != 0) {
            setRegistroM400(new ArrayList<RegistroM400RegistroEFDContribuicao>());
            setRegistrosM410(new ArrayList<RegistroM410RegistroEFDContribuicao>());
            for (String cst : dadosAgrupadosPis.keySet()) {
                RegistroM400RegistroEFDContribuicao registro = new RegistroM400RegistroEFDContribuicao();

                if (contasContabeisPis != null && !contasContabeisPis.isEmpty()) {
                    // stringNotNull turns an absent entry into an empty string. Both a CST without
                    // an account and a CST with an empty account therefore fall back to
                    // retornaCodigoContaContabilPadrao for outgoing operations.
                    registro.setCodigoCTA(!NullUtil.stringNotNull(contasContabeisPis.get(cst)).isEmpty() ? contasContabeisPis.get(cst)
                            : getEfdContribuicoesUtilService().retornaCodigoContaContabilPadrao(conteudo, EntradaSaida.SAIDA, null));
                }
                RegistroM410RegistroEFDContribuicao regFilho = null;
                BigDecimal totalReceita = BigDecimalUtil.ZERO;
                for (String naturezaReceita : dadosAgrupadosPis.get(cst).keySet()) {
                    regFilho = new RegistroM410RegistroEFDContribuicao();
                    regFilho.setCodigoNaturezaReceita(naturezaReceita);
                    regFilho.setTotalReceitaBruta(dadosAgrupadosPis.get(cst).get(naturezaReceita));
                    // The child copies the parent's CTA, so the CTA must already be set on the
                    // parent above.
                    regFilho.setCodigoCTA(registro.getCodigoCTA());
                    totalReceita = totalReceita.add(regFilho.getTotalReceitaBruta());

                    regFilho.setRegistroPai(registro);
                    getRegistrosM410().add(regFilho);
                }
                registro.setCstPis(cst);
                registro.setTotalReceitaBruta(totalReceita);
                getRegistroM400().add(registro);
            }
        }

    }
    

    /**
     * COFINS mirror of geraM400, with the same walk over CST and natureza, the same CTA fallback
     * and the same totalling, writing into the M800/M810 fields and collections.
     */
    private void geraM800(HashMap<String, HashMap<String, BigDecimal>> dadosAgrupadosCofins, ConteudoArquivoEFDContribuicao conteudo,
            HashMap<String, String> contasContabeisCofins) {
        if (dadosAgrupadosCofins != null && dadosAgrupadosCofins.size() != 0) {
            setRegistroM800(new ArrayList<RegistroM800RegistroEFDContribuicao>());
            setRegistrosM810(new ArrayList<RegistroM810RegistroEFDContribuicao>());

            for (String cst : dadosAgrupadosCofins.keySet()) {
                RegistroM800RegistroEFDContribuicao registro = new RegistroM800RegistroEFDContribuicao();

                if (contasContabeisCofins != null && !contasContabeisCofins.isEmpty()) {
                    registro.setCodigoCTA(!NullUtil.stringNotNull(contasContabeisCofins.get(cst)).isEmpty() ? contasContabeisCofins.get(cst)
                            : getEfdContribuicoesUtilService().retornaCodigoContaContabilPadrao(conteudo, EntradaSaida.SAIDA, null));
                }
                RegistroM810RegistroEFDContribuicao regFilho = null;
                BigDecimal totalReceita = BigDecimalUtil.ZERO;

                for (String naturezaReceita : dadosAgrupadosCofins.get(cst).keySet()) {
                    regFilho = new RegistroM810RegistroEFDContribuicao();
                    regFilho.setCodigoNaturezaReceita(naturezaReceita);
                    regFilho.setTotalReceitaBruta(dadosAgrupadosCofins.get(cst).get(naturezaReceita));
                    regFilho.setCodigoCTA(registro.getCodigoCTA());
                    totalReceita = totalReceita.add(regFilho.getTotalReceitaBruta());

                    regFilho.setRegistroPai(registro);
                    getRegistrosM810().add(regFilho);
                }
                registro.setCstCofins(cst);
                registro.setTotalReceitaBruta(totalReceita);
                getRegistroM800().add(registro);
            }
        }

    }
    
    /**
     * Consolidated path. Fetches revenue rows from documentos de saída, cupons fiscais and cupons
     * fiscais eletrônicos for the filter's filiais and período, and groups them like
     * processaDadosAgrupadosPisCofins but without account codes. Each row carries both a PIS and a
     * COFINS CST, and trataCstPisCofins normalizes each before the CST 04 to 09 test.
     */
    private void processaAgrupaDadosPisCofinsEscritConsolidada(HashMap<String, HashMap<String, BigDecimal>> dadosAgrupadosPis, 
            HashMap<String, HashMap<String, BigDecimal>> dadosAgrupadosCofins, ConteudoArquivoEFDContribuicao conteudo) {
        
        Collection<ReceitasIsentasEFDContribuicaoAux> dados = NullUtil.collectionNotNull(
                getDocumentoSaidaBO().buscaReceitasConsolidadasEFDContribuicao(conteudo.getFiltro().getFiliais(),
                        conteudo.getFiltro().getPeriodo()));
        // addAll writes into the collection returned for the documentos de saída query, so that
        // collection must accept additions.
        dados.addAll(NullUtil.collectionNotNull(
                getCupomFiscalBO().buscaReceitasConsolidadasEFDContribuicao(conteudo.getFiltro().getFiliais(),
                        conteudo.getFiltro().getPeriodo())));
        dados.addAll(getCupomFiscalEletronicoBO().buscaReceitasConsolidadasEFDContribuicao(
                conteudo.getFiltro().getFiliais(), conteudo.getFiltro().getPeriodo()));
        
        Set<String> classifSemCodReceita = new HashSet<>();

        for (ReceitasIsentasEFDContribuicaoAux dado : NullUtil.collectionNotNull(dados)) {
//          'CST PIS/COFINS de Saída
            String cstPis = trataCstPisCofins(dado.getCstPis());
            // A row rejected on its PIS CST also skips its COFINS part, because continue moves
            // straight to the next row.
            if (NullUtil.isEmpty(cstPis) || !ObjectUtil.estaDentre(cstPis, new String[] { "04", "06", "07", "08", "09", "05" }) 
                    || (cstPis.equals("05") && BigDecimalUtil.isPositive(dado.getAliquotaPis()))) {
                continue;
            }
//          Agrupa os dados em PIS
            if (!dadosAgrupadosPis.containsKey(cstPis)) {
                dadosAgrupadosPis.put(cstPis, new HashMap<String, BigDecimal>());
            }
            String codigoNatReceita = dado.getCodigoNaturezaReceita();
            // The same natureza feeds both PIS and COFINS. A row without one is recorded once
            // here, and its COFINS part is skipped.
            if (NullUtil.isEmpty(codigoNatReceita)) {
                classifSemCodReceita.add(dado.getClassificacaoFiscal());
                continue;
            }
            
//          Código de natureza da receita
            if (!dadosAgrupadosPis.get(cstPis).containsKey(codigoNatReceita)) {
                dadosAgrupadosPis.get(cstPis).put(codigoNatReceita, BigDecimalUtil.ZERO);
            }
            BigDecimal atual = dadosAgrupadosPis.get(cstPis).get(codigoNatReceita);
            dadosAgrupadosPis.get(cstPis).put(codigoNatReceita, atual.add(NullUtil.bigDecimalNotNull(dado.getValorTotal())));
            
//          Agrupa os dados em Cofins
            String cstCofins = trataCstPisCofins(dado.getCstCofins());
//          'CST PIS/COFINS de Saída
            if (NullUtil.isEmpty(cstCofins) || !ObjectUtil.estaDentre(cstCofins, new String[] { "04", "06", "07", "08", "09", "05" }) 
                    || (cstCofins.equals("05") && BigDecimalUtil.isPositive(dado.getAliquotaCofins()))) {
                continue;
            }
            
            if (!dadosAgrupadosCofins.containsKey(cstCofins)) {
                dadosAgrupadosCofins.put(cstCofins, new HashMap<String, BigDecimal>());
            }
            
            // Re-reads the same natureza with the same getter. Rows that reach this point already
            // passed the empty check in the PIS part.
            codigoNatReceita = dado.getCodigoNaturezaReceita();
            if (NullUtil.isEmpty(codigoNatReceita)) {
                classifSemCodReceita.add(dado.getClassificacaoFiscal());
                continue;
            }
            
//          Código de natureza da receita
            if (!dadosAgrupadosCofins.get(cstCofins).containsKey(codigoNatReceita)) {
                dadosAgrupadosCofins.get(cstCofins).put(codigoNatReceita, BigDecimalUtil.ZERO);
            }
            atual = dadosAgrupadosCofins.get(cstCofins).get(codigoNatReceita);
            dadosAgrupadosCofins.get(cstCofins).put(codigoNatReceita, atual.add(NullUtil.bigDecimalNotNull(dado.getValorTotal())));
        }

        // Same all-or-nothing rule as the non-consolidated path: one classification without a
        // natureza discards every group.
        if (!NullUtil.isEmpty(classifSemCodReceita)) {
            dadosAgrupadosPis.clear();
            dadosAgrupadosCofins.clear();
            conteudo.getMensagens().adicionarErro(montaMensagemNaturezaReceitaVazio(classifSemCodReceita));
        }
    }
    
    /**
     * Gera o registro M200
     * 
     * @param conteudo
     */
    private void geraM200(ConteudoArquivoEFDContribuicao conteudo) {
        // One scan builds the M210 groups, keyed by contribution code and rate, and adds each 1100
        // credit to the M200 along the way. After the scan, each M210 gets its contribution and
        // the M200 totals are summed. finalizaRegistroM200 then derives the amounts to pay, and
        // M205 lines are emitted per classification.
        RegistroM200RegistroEFDContribuicao regM200 = new RegistroM200RegistroEFDContribuicao();
        inicializaRegistroM200(regM200);
        InfoCabecalho cabecalho = new InfoCabecalho();
        Map<String, RegistroM210RegistroEFDContribuicao> regM210 = new HashMap<>();
        Map<String, BigDecimal> classifFiscalCumulativo = new HashMap<>();
        Map<String, BigDecimal> classifFiscalNaoCumulativo = new HashMap<>();

        for (AbstractRegistroEFDContribuicao reg : conteudo.getRegistros()) {
            // registra runs before the type checks, so a C175 sees the C010/C100 context and the
            // C170 flag as they stand at its own position in the file.
            cabecalho.registra(reg);
            
            // A C175 is used only when no C170 followed the current C100, so item records, when
            // present, take precedence. When deveGerarM210_M610 is false the values stay zero, the
            // positive test below fails, and nothing is accumulated.
            if (reg instanceof RegistroC175RegistroEFDContribuicao && !cabecalho.constaC170) {
                RegistroC175RegistroEFDContribuicao c175 = (RegistroC175RegistroEFDContribuicao) reg;
                String cstPis = c175.getCstPis();
                BigDecimal aliquotaPis = c175.getAliquotaPis();
                if (isCstAliquotaM210(cstPis, aliquotaPis)) {
                    // An empty code means the CST, rate and regime combination is not mapped, for
                    // example CST 01 with a rate other than 1.65 or 0.65, and the record is
                    // dropped.
                    String codigoContribuicaoSocial = retornaContribuicaoSocialPis(cstPis, conteudo, aliquotaPis);
                    if (!NullUtil.isEmpty(codigoContribuicaoSocial)) {
                        BigDecimal valorMovimento = BigDecimalUtil.ZERO;
                        BigDecimal valorBaseContribuicao = BigDecimalUtil.ZERO;
                        double quantidadeBaseCalculo = 0;
                        
                        if (cabecalho.deveGerarM210_M610()) {
                            valorMovimento = c175.getValorMovimento();
                            valorBaseContribuicao = c175.getValorBaseCalculoPis();
                            quantidadeBaseCalculo = NullUtil.doubleNotNull(c175.getQuantidadeBaseCalculoPis());
                        }
                        
                        if (BigDecimalUtil.isPositive(valorMovimento) || 
                                BigDecimalUtil.isPositive(valorBaseContribuicao)) {
                            acumulaValorPis(regM210, aliquotaPis, codigoContribuicaoSocial, valorMovimento, valorBaseContribuicao, quantidadeBaseCalculo, ((RegistroC175RegistroEFDContribuicao) reg).getClassificacaoFiscal());
                        }
                    }
                }
            } else if (reg instanceof RegistroPisAliquotaZero) {
                // For these records, apuraDadosPisCofins reads the values according to the
                // concrete record type and its parent chain. The DadoPisCofins created first is
                // replaced by the one it returns.
                RegistroPisAliquotaZero regPis = (RegistroPisAliquotaZero) reg;
                if (isCstAliquotaM210(regPis)) {
                    BigDecimal aliquotaPis = regPis.getAliquotaPis();
                    String codigoContribuicaoSocial = retornaContribuicaoSocialPis(regPis.getCstPis(), conteudo, aliquotaPis);
                    if (!NullUtil.isEmpty(codigoContribuicaoSocial)) {
                        DadoPisCofins dadoPisCofins = new DadoPisCofins();
                        dadoPisCofins = apuraDadosPisCofins(reg, codigoContribuicaoSocial, conteudo, false);
                        if (dadoPisCofins.temValor()) {
                            acumulaValorPis(regM210, aliquotaPis, codigoContribuicaoSocial, dadoPisCofins.valorMovimento,
                                    dadoPisCofins.valorBaseContribuicao, dadoPisCofins.quantBaseCalcPisCofins, ((RegistroPisAliquotaZero) reg).getClassificacaoFiscal());
                        }
                    }
                }
            } else if (reg instanceof Registro1100RegistroEFDContribuicao) {
//                Obtém o valor total do crédito descontado
                regM200.setValorCreditoDescPeriodoAnterior(regM200.getValorCreditoDescPeriodoAnterior()
                        .add(((Registro1100RegistroEFDContribuicao) reg).getValorCreditoDescontadoAtual()));
            }
        }

//        Preenche os dados do registro M200
        if (!regM210.isEmpty()) {
            for (RegistroM210RegistroEFDContribuicao registro : regM210.values()) {

                // The contribution is base times rate divided by BigDecimalUtil.CEM, rounded
                // half-up to two places; a quotient of 16.505 becomes 16.51. Acréscimo, redução
                // and the two deferral fields are fixed at zero below, so the total contribution
                // always equals the contribution.
                registro.setValorContribuicao(registro.getValorBaseCalculo().multiply(registro.getAliqPisPasepPerc()).
                        divide(BigDecimalUtil.CEM).setScale(2, RoundingMode.HALF_UP));
                
                registro.setValorTotalAcrescimo(BigDecimal.ZERO);
                registro.setValorTotalReducao(BigDecimal.ZERO);
                registro.setValorContribuicaoADiferir(BigDecimal.ZERO);
                registro.setValorContribuicaoDiferidaAnterior(BigDecimal.ZERO);
                
                registro.setValorTotalContribuicao(registro.getValorContribuicao()
                        .add(registro.getValorTotalAcrescimo())
                        .subtract(registro.getValorTotalReducao())
                        .subtract(registro.getValorContribuicaoADiferir())
                        .add(registro.getValorContribuicaoDiferidaAnterior()));
                
                // These per-classification totals feed M205. Code 32 is in both isCumulativo and
                // naoCumulativo, and the cumulative branch here excludes it, so a 32 group lands in
                // classifFiscalNaoCumulativo, matching the M200 total below. Each M210 carries only
                // the classification of the first record that opened it, so amounts from other
                // classifications in the same group are counted under that one.
                if (isCumulativo(registro.getCodigoContribuicaoSocial()) && !naoCumulativo(registro.getCodigoContribuicaoSocial())) {
                    if (classifFiscalCumulativo.containsKey(registro.getClassificacaoFiscal())) {
                        BigDecimal valorMovimento = classifFiscalCumulativo.get(registro.getClassificacaoFiscal());
                        classifFiscalCumulativo.put(registro.getClassificacaoFiscal(), registro.getValorTotalContribuicao().add(valorMovimento));
                    } else {
                        classifFiscalCumulativo.put(registro.getClassificacaoFiscal(), registro.getValorTotalContribuicao());
                    }
                } else if (naoCumulativo(registro.getCodigoContribuicaoSocial())) {
                    if (classifFiscalNaoCumulativo.containsKey(registro.getClassificacaoFiscal())) {
                        BigDecimal valorMovimento = classifFiscalNaoCumulativo.get(registro.getClassificacaoFiscal());
                        classifFiscalNaoCumulativo.put(registro.getClassificacaoFiscal(), registro.getValorTotalContribuicao().add(valorMovimento));
                    } else {
                        classifFiscalNaoCumulativo.put(registro.getClassificacaoFiscal(), registro.getValorTotalContribuicao());
                    }
                }

                // Here the non-cumulative test runs first, so a code 32 group is added to the
                // non-cumulative M200 total.
                if (naoCumulativo(registro.getCodigoContribuicaoSocial())) {
                    regM200.setValorContribuicaoNaoCumulativa(NullUtil
                            .bigDecimalNotNull(regM200.getValorContribuicaoNaoCumulativa())
                            .add(registro.getValorTotalContribuicao().setScale(2, RoundingMode.HALF_UP)));
                } else if (isCumulativo(registro.getCodigoContribuicaoSocial())) {
                    regM200.setValorTotalContribuicaoCumulativa(NullUtil
                            .bigDecimalNotNull(regM200.getValorTotalContribuicaoCumulativa())
                            .add(registro.getValorTotalContribuicao().setScale(2, RoundingMode.HALF_UP)));
                }
            }
        }
       
        // Must run before the RecPag checks below, since it derives the amounts to pay from the
        // accumulated totals.
        finalizaRegistroM200(regM200);
        conteudo.getRegistros().add(regM200);
        

        // M205 lines are written only when the matching amount to pay is positive. "08" goes with
        // the non-cumulative map and "12" with the cumulative one, and each classification key
        // becomes one M205.
        if (BigDecimalUtil.maiorQueZero(regM200.getValorContribuicaoNaoCumulativaRecPag())) {
            geraM205(conteudo, "08", classifFiscalNaoCumulativo);
        }
        
        if (BigDecimalUtil.maiorQueZero(regM200.getValorContribuicaoCumulativaRecPag())) {
            geraM205(conteudo, "12", classifFiscalCumulativo);
        }
        // M210s are written after the M205 lines, in the HashMap's iteration order rather than the
        // order in which the groups were first seen.
        conteudo.getRegistros().addAll(regM210.values());
    }

    private void acumulaValorPis(Map<String, RegistroM210RegistroEFDContribuicao> regM210, BigDecimal aliquotaPis, String codigoContribuicaoSocial,
            BigDecimal valorMovimento, BigDecimal valorBaseContribuicao, double quantidadeBaseCalculo, String classificacaoFiscal) {
        // The key joins the contribution code, '-' and BigDecimalUtil.percent of the rate. Two
        // records with code 01 and the same rate text share one M210, while a different rate opens
        // another. A new group starts at zero with the rate stored, aliqPis null and the
        // classification of its first record.
        String chave = codigoContribuicaoSocial + '-' + BigDecimalUtil.percent(aliquotaPis);
        RegistroM210RegistroEFDContribuicao registro = regM210.get(chave);
        if (registro == null) {
            registro = new RegistroM210RegistroEFDContribuicao();
            registro.setCodigoContribuicaoSocial(codigoContribuicaoSocial);
            registro.setValorReceitaBruta(BigDecimalUtil.ZERO);
            registro.setValorBaseCalculo(BigDecimalUtil.ZERO);
            registro.setAliqPisPasepPerc(aliquotaPis);
            registro.setQuantidadeBaseCalculoPis(0.0);
            registro.setAliqPis(null);
            registro.setClassificacaoFiscal(classificacaoFiscal);
            
            regM210.put(chave, registro);
        }

        // Every call adds its movement, base and quantity. Movements of 100.00 and 50.00 give a
        // receita bruta of 150.00, and the quantity is summed as a double.
        registro.setValorReceitaBruta(registro.getValorReceitaBruta().add(valorMovimento));
        registro.setValorBaseCalculo(registro.getValorBaseCalculo().add(valorBaseContribuicao));
        registro.setQuantidadeBaseCalculoPis(registro.getQuantidadeBaseCalculoPis() + quantidadeBaseCalculo);
    }

    private boolean isCstAliquotaM210(RegistroPisAliquotaZero regPis) {
        String cstPis = regPis.getCstPis();
        BigDecimal aliquotaPis = regPis.getAliquotaPis();
        return isCstAliquotaM210(cstPis, aliquotaPis);
    }

    /**
     * True only for CST 01 to 05 with a rate above zero that differs from ALIQUOTA_49, so a zero
     * rate never reaches M210.
     */
    private boolean isCstAliquotaM210(String cstPis, BigDecimal aliquotaPis) {
        if (CST_M210_M610.contains(cstPis) && BigDecimalUtil.maiorQueZero(aliquotaPis)
                && !BigDecimalUtil.equals(ALIQUOTA_49, aliquotaPis)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gera o registro M600
     * 
     * @param conteudo
     */
    private void geraM600(ConteudoArquivoEFDContribuicao conteudo) {
        // Same scan and totalling as geraM200, applied to the COFINS fields. 1500 records feed the
        // previous-period credit, and the output is M600, M605 and M610. The C175 and
        // RegistroCofinsAliquotaZero branches use isCstAliquotaM610, which has no rate-49
        // exclusion.
        RegistroM600RegistroEFDContribuicao regM600 = new RegistroM600RegistroEFDContribuicao();
        inicializaRegistroM600(regM600);
        InfoCabecalho cabecalho = new InfoCabecalho();
        Map<String, RegistroM610RegistroEFDContribuicao> regM610 = new HashMap<>();
        Map<String, BigDecimal> classifFiscalCumulativo = new HashMap<>();
        Map<String, BigDecimal> classifFiscalNaoCumulativo = new HashMap<>();

        for (AbstractRegistroEFDContribuicao reg : conteudo.getRegistros()) {
            cabecalho.registra(reg);
            
            //C175
            if (reg instanceof RegistroC175RegistroEFDContribuicao && !cabecalho.constaC170) {
                RegistroC175RegistroEFDContribuicao c175 = (RegistroC175RegistroEFDContribuicao) reg;
                String cstCofins = c175.getCstCofins();
                BigDecimal aliquotaCofins = c175.getAliquotaCofins();
                if (isCstAliquotaM610(cstCofins, aliquotaCofins)) {
                    String codigoContribuicaoSocial = retornaContribuicaoSocialCofins(cstCofins, conteudo, aliquotaCofins);
                    if (!NullUtil.isEmpty(codigoContribuicaoSocial)) {
                        BigDecimal valorMovimento = BigDecimalUtil.ZERO;
                        BigDecimal valorBaseContribuicao = BigDecimalUtil.ZERO;
                        double quantidadeBaseCalculo = 0;
                        
                        // C175 values come from the COFINS-specific base and quantity getters and
                        // stay zero unless the current C010/C100 pair allows M610.
                        if (cabecalho.deveGerarM210_M610()) {
                            valorMovimento = c175.getValorMovimento();
                            valorBaseContribuicao = c175.getValorBaseCalculoCOFINS();
                            quantidadeBaseCalculo = NullUtil.doubleNotNull(c175.getQuantidadeBaseCalculoCOFINS());
                        }
//                        Se o valor do movimento ou o valor da base da contribuição for positivo
                        if (BigDecimalUtil.isPositive(valorMovimento) || 
                                BigDecimalUtil.isPositive(valorBaseContribuicao)) {
                            acumulaValorCofins(regM610, aliquotaCofins, codigoContribuicaoSocial, valorMovimento, valorBaseContribuicao, quantidadeBaseCalculo, ((RegistroC175RegistroEFDContribuicao) reg).getClassificacaoFiscal());
                        }
                    }
                }
            } else if (reg instanceof RegistroCofinsAliquotaZero) {
                RegistroCofinsAliquotaZero regCofins = (RegistroCofinsAliquotaZero) reg;
                String cstCofins = regCofins.getCstCofins();
                BigDecimal aliquotaCofins = regCofins.getAliquotaCofins();
//                Se o cstCofins estiver no conjunto CST_M210_M610 e a aliquotaCofins for positiva
                if (isCstAliquotaM610(cstCofins, aliquotaCofins)) {
                    String codigoContribuicaoSocial = retornaContribuicaoSocialCofins(cstCofins, conteudo, aliquotaCofins);
                    if (!NullUtil.isEmpty(codigoContribuicaoSocial)) {
                        DadoPisCofins dadoPisCofins = new DadoPisCofins();
                        dadoPisCofins = apuraDadosPisCofins(reg, codigoContribuicaoSocial, conteudo, true);
                        if (dadoPisCofins.temValor()) {
                            acumulaValorCofins(regM610, aliquotaCofins, codigoContribuicaoSocial, dadoPisCofins.valorMovimento,
                                    dadoPisCofins.valorBaseContribuicao, dadoPisCofins.quantBaseCalcPisCofins, regCofins.getClassificacaoFiscal());
                        }
                    }
                }
            } else if (reg instanceof Registro1500RegistroEFDContribuicao) {
                // Adds each 1500 record's current discounted credit to the M600 previous-period
                // credit, which finalizaRegistroM600 later subtracts from the non-cumulative
                // total.
                regM600.setValorCreditoDescPeriodoAnterior(regM600.getValorCreditoDescPeriodoAnterior()
                        .add(((Registro1500RegistroEFDContribuicao) reg).getValorCreditoDescontadoAtual()));
            }
        }
        
        if (!regM610.isEmpty()) {
            for (RegistroM610RegistroEFDContribuicao registro : regM610.values()) {

                // Same formula as M210 with the COFINS rate; a quotient of 76.0049 rounds to
                // 76.00.
                registro.setValorContribuicao(registro.getValorBaseCalculo().multiply(registro.getAliqCofinsPerc()).
                        divide(BigDecimalUtil.CEM).setScale(2, RoundingMode.HALF_UP));
                
                registro.setValorTotalAcrescimo(BigDecimal.ZERO);
                registro.setValorTotalReducao(BigDecimal.ZERO);
                registro.setValorContribuicaoADiferir(BigDecimal.ZERO);
                registro.setValorContribuicaoDiferidaAnterior(BigDecimal.ZERO);
                
                registro.setValorTotalContribuicao(registro.getValorContribuicao()
                        .add(registro.getValorTotalAcrescimo())
                        .subtract(registro.getValorTotalReducao())
                        .subtract(registro.getValorContribuicaoADiferir())
                        .add(registro.getValorContribuicaoDiferidaAnterior()));
                
                // As in geraM200, code 32 goes to the non-cumulative map here, matching the
                // non-cumulative total below.
                if (isCumulativo(registro.getCodigoContribuicaoSocial()) && !naoCumulativo(registro.getCodigoContribuicaoSocial())) {
                    if (classifFiscalCumulativo.containsKey(registro.getClassificacaoFiscal())) {
                        BigDecimal valorMovimento = classifFiscalCumulativo.get(registro.getClassificacaoFiscal());
                        classifFiscalCumulativo.put(registro.getClassificacaoFiscal(), registro.getValorTotalContribuicao().add(valorMovimento));
                    } else {
                        classifFiscalCumulativo.put(registro.getClassificacaoFiscal(), registro.getValorTotalContribuicao());
                    }
                } else if (naoCumulativo(registro.getCodigoContribuicaoSocial())) {
                    if (classifFiscalNaoCumulativo.containsKey(registro.getClassificacaoFiscal())) {
                        BigDecimal valorMovimento = classifFiscalNaoCumulativo.get(registro.getClassificacaoFiscal());
                        classifFiscalNaoCumulativo.put(registro.getClassificacaoFiscal(), registro.getValorTotalContribuicao().add(valorMovimento));
                    } else {
                        classifFiscalNaoCumulativo.put(registro.getClassificacaoFiscal(), registro.getValorTotalContribuicao());
                    }
                }
//              Se a contribuição for não-cumulativa
                if (naoCumulativo(registro.getCodigoContribuicaoSocial())) {
                    regM600.setValorContribuicaoNaoCumulativa(NullUtil
                            .bigDecimalNotNull(regM600.getValorContribuicaoNaoCumulativa())
                            .add(registro.getValorTotalContribuicao().setScale(2, RoundingMode.HALF_UP)));
                } else if (isCumulativo(registro.getCodigoContribuicaoSocial())) {
                    regM600.setValorContribuicaoCumulativa(NullUtil
                            .bigDecimalNotNull(regM600.getValorContribuicaoCumulativa())
                            .add(registro.getValorTotalContribuicao().setScale(2, RoundingMode.HALF_UP)));
                }
            }
        }

        // Must come before the RecPag checks that decide which M605 lines are written.
        finalizaRegistroM600(regM600);
        conteudo.getRegistros().add(regM600);

        if (BigDecimalUtil.maiorQueZero(regM600.getValorContribuicaoNaoCumulativaRecPag())) {
            geraM605(conteudo, "08", classifFiscalNaoCumulativo);
        }
        if (BigDecimalUtil.maiorQueZero(regM600.getValorContribuicaoCumulativaRecPag())) {
            geraM605(conteudo, "12", classifFiscalCumulativo);
        }

        // M610s are written after the M605 lines, in HashMap order.
        conteudo.getRegistros().addAll(regM610.values());
    }
    
    /**
     * Unlike isCstAliquotaM210, there is no ALIQUOTA_49 exclusion: any positive rate with CST 01
     * to 05 qualifies.
     */
    private boolean isCstAliquotaM610(String cstCofins, BigDecimal aliquotaCofins) {
        if (CST_M210_M610.contains(cstCofins) && BigDecimalUtil.maiorQueZero(aliquotaCofins)) {
            return true;
        } else {
            return false;
        }
    }

    private void acumulaValorCofins(Map<String, RegistroM610RegistroEFDContribuicao> regM610, BigDecimal aliquotaCofins,
            String codigoContribuicaoSocial, BigDecimal valorMovimento, BigDecimal valorBaseContribuicao, Double quantidadeBaseCalculo, String classificacaoFiscal) {
        // Same grouping as acumulaValorPis. The quantity parameter is a Double here, so the double
        // passed by geraM600 is boxed and then unboxed again for the sum.
        String chave = codigoContribuicaoSocial + '-' + BigDecimalUtil.percent(aliquotaCofins);
        RegistroM610RegistroEFDContribuicao registro = regM610.get(chave);
        if (registro == null) {
            registro = new RegistroM610RegistroEFDContribuicao();
            registro.setCodigoContribuicaoSocial(codigoContribuicaoSocial);
            registro.setValorReceitaBruta(BigDecimalUtil.ZERO);
            registro.setValorBaseCalculo(BigDecimalUtil.ZERO);
            registro.setAliqCofinsPerc(aliquotaCofins);
            registro.setQuantidadeBaseCalculoCofins(0.0);
            registro.setAliqCofins(null);
            registro.setClassificacaoFiscal(classificacaoFiscal);
            
            regM610.put(chave, registro);
        }
        
        registro.setValorReceitaBruta(registro.getValorReceitaBruta().add(valorMovimento));
        registro.setValorBaseCalculo(registro.getValorBaseCalculo().add(valorBaseContribuicao));
        registro.setQuantidadeBaseCalculoCofins(registro.getQuantidadeBaseCalculoCofins() + quantidadeBaseCalculo);
    }

    private Boolean isCumulativo(String codigoContribuicao) {
        // Contribution codes counted as cumulative. 32 also appears in naoCumulativo, so the order
        // in which a caller tests the two decides where a 32 group lands.
        return ObjectUtil.estaDentre(codigoContribuicao, new String[] { "31", "32", "51", "52", "53" });
    }

    private Boolean naoCumulativo(String codigoContribuicao) {
        // Codes counted as non-cumulative. 31, 51, 52 and 53 are absent, so groups with those
        // codes never reach the non-cumulative total.
        return ObjectUtil.estaDentre(codigoContribuicao, new String[] { "01", "02", "03", "32" });
    }

    private void inicializaRegistroM200(RegistroM200RegistroEFDContribuicao reg) {
        // Every amount starts at zero, so the accumulation and finalizaRegistroM200 can add and
        // subtract without null checks. Nothing in this class later changes the current-period
        // credit, the withheld amounts or the other deductions, so they stay zero.
        reg.setValorContribuicaoNaoCumulativa(BigDecimal.ZERO);
        reg.setValorCreditoDescPeriodoAtual(BigDecimal.ZERO);
        reg.setValorCreditoDescPeriodoAnterior(BigDecimal.ZERO);
        reg.setValorTotalContribuicaoNaoCumulativa(BigDecimal.ZERO);
        reg.setValorRetidoFonteNaoCumulativa(BigDecimal.ZERO);
        reg.setOutrasDeducoesNaoCumulativa(BigDecimal.ZERO);
        reg.setValorContribuicaoNaoCumulativaRecPag(BigDecimal.ZERO);
        reg.setValorTotalContribuicaoCumulativa(BigDecimal.ZERO);
        reg.setValorTotalRetidoFonteCumulativa(BigDecimal.ZERO);
        reg.setOutrasDeducoesCumulativa(BigDecimal.ZERO);
        reg.setValorContribuicaoCumulativaRecPag(BigDecimal.ZERO);
        reg.setValorTotalContribuicaoRecPag(BigDecimal.ZERO);
    }

    private void inicializaRegistroM600(RegistroM600RegistroEFDContribuicao reg) {
        // Same zeroing for M600. Its cumulative field is ValorContribuicaoCumulativa, where M200
        // uses ValorTotalContribuicaoCumulativa.
        reg.setValorContribuicaoNaoCumulativa(BigDecimal.ZERO);
        reg.setValorCreditoDescPeriodoAtual(BigDecimal.ZERO);
        reg.setValorCreditoDescPeriodoAnterior(BigDecimal.ZERO);
        reg.setValorTotalContribuicaoNaoCumulativa(BigDecimal.ZERO);
        reg.setValorRetidoFonteNaoCumulativa(BigDecimal.ZERO);
        reg.setOutrasDeducoesNaoCumulativa(BigDecimal.ZERO);
        reg.setValorContribuicaoNaoCumulativaRecPag(BigDecimal.ZERO);
        reg.setValorContribuicaoCumulativa(BigDecimal.ZERO);
        reg.setValorRetidoFonteCumulativa(BigDecimal.ZERO);
        reg.setOutrasDeducoesCumulativa(BigDecimal.ZERO);
        reg.setValorContribuicaoCumulativaRecPag(BigDecimal.ZERO);
        reg.setValorTotalContribuicaoRecPag(BigDecimal.ZERO);
    }

    private void finalizaRegistroM200(RegistroM200RegistroEFDContribuicao regM200) {
        // The non-cumulative total is the contribution minus the current and previous credits, and
        // its amount to pay is that total minus withholding and other deductions. The cumulative
        // amount to pay is derived the same way. The overall amount adds only the positive parts:
        // 100.00 with a 30.00 credit gives 70.00, and 20.00 cumulative makes 90.00. With a 130.00
        // credit the non-cumulative part would be -30.00, excluded from the total, and it would
        // produce no M205.
        regM200.setValorTotalContribuicaoNaoCumulativa(regM200.getValorContribuicaoNaoCumulativa());
        if (BigDecimalUtil.maiorQueZero(regM200.getValorCreditoDescPeriodoAtual())) {
            regM200.setValorTotalContribuicaoNaoCumulativa(
                    regM200.getValorTotalContribuicaoNaoCumulativa().subtract(regM200.getValorCreditoDescPeriodoAtual()));
        }
        if (BigDecimalUtil.maiorQueZero(regM200.getValorCreditoDescPeriodoAnterior())) {
            regM200.setValorTotalContribuicaoNaoCumulativa(
                    regM200.getValorTotalContribuicaoNaoCumulativa().subtract(regM200.getValorCreditoDescPeriodoAnterior()));
        }
        regM200.setValorContribuicaoNaoCumulativaRecPag(regM200.getValorTotalContribuicaoNaoCumulativa());
        
        if (BigDecimalUtil.maiorQueZero(regM200.getValorRetidoFonteNaoCumulativa())) {
            regM200.setValorContribuicaoNaoCumulativaRecPag(
                    regM200.getValorContribuicaoNaoCumulativaRecPag().subtract(regM200.getValorRetidoFonteNaoCumulativa()));
        }
        if (BigDecimalUtil.maiorQueZero(regM200.getOutrasDeducoesNaoCumulativa())) {
            regM200.setValorContribuicaoNaoCumulativaRecPag(
                    regM200.getValorContribuicaoNaoCumulativaRecPag().subtract(regM200.getOutrasDeducoesNaoCumulativa()));
        }
        regM200.setValorContribuicaoCumulativaRecPag(regM200.getValorTotalContribuicaoCumulativa());
        if (BigDecimalUtil.maiorQueZero(regM200.getValorTotalRetidoFonteCumulativa())) {
            regM200.setValorContribuicaoCumulativaRecPag(
                    regM200.getValorContribuicaoCumulativaRecPag().subtract(regM200.getValorTotalRetidoFonteCumulativa()));
        }
        if (BigDecimalUtil.maiorQueZero(regM200.getOutrasDeducoesCumulativa())) {
            regM200.setValorContribuicaoCumulativaRecPag(
                    regM200.getValorContribuicaoCumulativaRecPag().subtract(regM200.getOutrasDeducoesCumulativa()));
        }
        // A negative part stays in its own field but is not added to the overall amount to pay.
        if (BigDecimalUtil.maiorQueZero(regM200.getValorContribuicaoNaoCumulativaRecPag())) {
            regM200.setValorTotalContribuicaoRecPag(
                    regM200.getValorTotalContribuicaoRecPag().add(regM200.getValorContribuicaoNaoCumulativaRecPag()));
        }
        if (BigDecimalUtil.maiorQueZero(regM200.getValorContribuicaoCumulativaRecPag())) {
            regM200.setValorTotalContribuicaoRecPag(regM200.getValorTotalContribuicaoRecPag().add(regM200.getValorContribuicaoCumulativaRecPag()));
        }
    }

    private void finalizaRegistroM600(RegistroM600RegistroEFDContribuicao regM600) {
        // Same derivation for M600, reading ValorContribuicaoCumulativa and
        // ValorRetidoFonteCumulativa for the cumulative side.
        regM600.setValorTotalContribuicaoNaoCumulativa(regM600.getValorContribuicaoNaoCumulativa());
        if (BigDecimalUtil.maiorQueZero(regM600.getValorCreditoDescPeriodoAtual())) {
            regM600.setValorTotalContribuicaoNaoCumulativa(
                    regM600.getValorTotalContribuicaoNaoCumulativa().subtract(regM600.getValorCreditoDescPeriodoAtual()));
        }
        if (BigDecimalUtil.maiorQueZero(regM600.getValorCreditoDescPeriodoAnterior())) {
            regM600.setValorTotalContribuicaoNaoCumulativa(
                    regM600.getValorTotalContribuicaoNaoCumulativa().subtract(regM600.getValorCreditoDescPeriodoAnterior()));
        }
        regM600.setValorContribuicaoNaoCumulativaRecPag(regM600.getValorTotalContribuicaoNaoCumulativa());

        if (BigDecimalUtil.maiorQueZero(regM600.getValorRetidoFonteNaoCumulativa())) {
            regM600.setValorContribuicaoNaoCumulativaRecPag(
                    regM600.getValorContribuicaoNaoCumulativaRecPag().subtract(regM600.getValorRetidoFonteNaoCumulativa()));
        }
        if (BigDecimalUtil.maiorQueZero(regM600.getOutrasDeducoesNaoCumulativa())) {
            regM600.setValorContribuicaoNaoCumulativaRecPag(
                    regM600.getValorContribuicaoNaoCumulativaRecPag().subtract(regM600.getOutrasDeducoesNaoCumulativa()));
        }
        regM600.setValorContribuicaoCumulativaRecPag(regM600.getValorContribuicaoCumulativa());

        if (BigDecimalUtil.maiorQueZero(regM600.getValorRetidoFonteCumulativa())) {
            regM600.setValorContribuicaoCumulativaRecPag(
                    regM600.getValorContribuicaoCumulativaRecPag().subtract(regM600.getValorRetidoFonteCumulativa()));
        }
        if (BigDecimalUtil.maiorQueZero(regM600.getOutrasDeducoesCumulativa())) {
            regM600.setValorContribuicaoCumulativaRecPag(
                    regM600.getValorContribuicaoCumulativaRecPag().subtract(regM600.getOutrasDeducoesCumulativa()));
        }
        if (BigDecimalUtil.maiorQueZero(regM600.getValorContribuicaoNaoCumulativaRecPag())) {
            regM600.setValorTotalContribuicaoRecPag(regM600.getValorTotalContribuicaoRecPag().add(regM600.getValorContribuicaoNaoCumulativaRecPag()));
        }
        if (BigDecimalUtil.maiorQueZero(regM600.getValorContribuicaoCumulativaRecPag())) {
            regM600.setValorTotalContribuicaoRecPag(regM600.getValorTotalContribuicaoRecPag().add(regM600.getValorContribuicaoCumulativaRecPag()));
        }
    }

    private void geraM205(ConteudoArquivoEFDContribuicao conteudo, String campo,
             Map<String, BigDecimal> movimentoClassfFiscal) {
        // Writes one M205 per classification key, carrying the campo value and the accumulated
        // debit. A classification that is not found, or lacks DCTF PIS data, adds an error
        // message, yet its M205 is still written without a receita code. Entries follow the map's
        // key order.
        for (String classfFiscal : movimentoClassfFiscal.keySet()) {
            ClassificacaoFiscal classificacaoFiscal = getClassificacaoFiscalBO().buscaPorCodigoClassificacao(classfFiscal);
            if (classificacaoFiscal == null) {
                conteudo.getMensagens().adicionarErro(MessageFormat.format("Problema ao gerar o M205: não foi encontrada a classificação "
                        + "fiscal correspondente ao código \"{0}\". Recomenda-se verificar o cadastro de classificações fiscais.", classfFiscal));
            } else if (classificacaoFiscal.getDctfPis() == null) {
                conteudo.getMensagens().adicionarErro(MessageFormat.format("Problema ao gerar o M205: não foi encontrado o DCTF PIS da classificação "
                        + "fiscal \"{0}\". Recomenda-se verificar o cadastro de classificações fiscais.", classfFiscal));
            }

            // A proxy returned by the lookup is unwrapped before getDctfPis is read for the
            // receita code.
            if (PersistentUtil.isProxy(classificacaoFiscal)) {
                classificacaoFiscal = PersistentUtil.deproxy(classificacaoFiscal, ClassificacaoFiscal.class);
            }
            
            RegistroM205RegistroEFDContribuicao registro = new RegistroM205RegistroEFDContribuicao();
            registro.setNumCampo(campo);
            if (classificacaoFiscal != null && classificacaoFiscal.getDctfPis() != null) {
                // Every '/' is removed from the receita code, so "ab/cd" becomes "abcd".
                registro.setCodigoReceita(classificacaoFiscal.getDctfPis().getCodigoReceita().replace("/", ""));
            }
            registro.setValorDebito(movimentoClassfFiscal.get(classfFiscal));
            
            conteudo.getRegistros().add(registro);
        }
    }

    private void geraM605(ConteudoArquivoEFDContribuicao conteudo, String campo,
             Map<String, BigDecimal> movimentoClassfFiscal) {
            // COFINS counterpart of geraM205, using getDctfCofins. Here the proxy is unwrapped
            // before the null and DCTF checks.
            for (String classfFiscal : movimentoClassfFiscal.keySet()) {
                ClassificacaoFiscal classificacaoFiscal = getClassificacaoFiscalBO().buscaPorCodigoClassificacao(classfFiscal);
                
                if (PersistentUtil.isProxy(classificacaoFiscal)) {
                    classificacaoFiscal = PersistentUtil.deproxy(classificacaoFiscal, ClassificacaoFiscal.class);
                }
                
                if (classificacaoFiscal == null) {
                    conteudo.getMensagens().adicionarErro(MessageFormat.format("Problema ao gerar o M605: não foi encontrada a classificação "
                            + "fiscal correspondente ao código \"{0}\". Recomenda-se verificar o cadastro de classificações fiscais.", classfFiscal));
                } else if (classificacaoFiscal.getDctfCofins() == null) {
                    conteudo.getMensagens().adicionarErro(MessageFormat.format("Problema ao gerar o M605: não foi encontrado o DCTF COFINS da classificação "
                            + "fiscal \"{0}\". Recomenda-se verificar o cadastro de classificações fiscais.", classfFiscal));
                }
                RegistroM605RegistroEFDContribuicao registro = new RegistroM605RegistroEFDContribuicao();
                registro.setNumCampo(campo);
                if (classificacaoFiscal != null && classificacaoFiscal.getDctfCofins() != null) {
                    registro.setCodigoReceita(classificacaoFiscal.getDctfCofins().getCodigoReceita().replace("/", ""));
                }
                registro.setValorDebito(movimentoClassfFiscal.get(classfFiscal));
                
                conteudo.getRegistros().add(registro);
            }
    }

    private DadoPisCofins apuraDadosPisCofins(AbstractRegistroEFDContribuicao reg, String codigoContribuicaoSocial,
            ConteudoArquivoEFDContribuicao conteudo, boolean cofins) {

        // Reads movement, base and quantity from the concrete record type, but only when its
        // parent chain shows an outgoing operation or the required apuração indicator. Any other
        // type, or a failed parent test, returns all zeros, which temValor rejects. The base is
        // filled only when deveCalcularBaseContribuicao allows it and the quantity only when
        // deveCalcQuantBaseCalcPisCofins does; both judge the mapped contribution code. With cofins
        // set, the records that carry both taxes give their COFINS base and quantity.
        DadoPisCofins dadoPisCofins = new DadoPisCofins();
        
        boolean deveCalcularBaseContribuicao = deveCalcularBaseContribuicao(codigoContribuicaoSocial, conteudo);
        
        boolean deveCalcQuantBaseCalcPisCofins = deveCalcQuantBaseCalcPisCofins(codigoContribuicaoSocial);
        
        if (reg instanceof RegistroA170RegistroEFDContribuicao) {
            // A170 checks only its A100 parent's indicator, and its quantity is never set, so it
            // stays 0.
            RegistroA170RegistroEFDContribuicao regA170 = (RegistroA170RegistroEFDContribuicao) reg;
            if (regA170.getRegistroPai() != null) {
                if (((RegistroA100RegistroEFDContribuicao) regA170.getRegistroPai()).getIndicadorOperacao()
                        .equals(IndicadorOperacaoEFD.SAIDA)) {
                    dadoPisCofins.valorMovimento = regA170.getTotalItem();
                    dadoPisCofins.valorBaseContribuicao = deveCalcularBaseContribuicao? new BigDecimal(cofins ? regA170.getValorBaseCofins() : regA170.getValorBasePis()) : BigDecimal.ZERO;
                }
            }
        } else if (reg instanceof RegistroC170RegistroEFDContribuicao) {
            RegistroC170RegistroEFDContribuicao regC170 = (RegistroC170RegistroEFDContribuicao) reg;
            // Se o registro pai de C170 não é nulo
            if (regC170.getRegistroPai() != null) {
                // Se o indicador da operação do registro C100 for de saída
                if (((RegistroC100RegistroEFDContribuicao) regC170.getRegistroPai()).getIndicadorOperacao()
                        .equals(IndicadorOperacaoEFD.SAIDA)) {
                    // A C170 counts when its C100 is not model 55 and has a parent, or when the
                    // C010 above the C100 is marked BASE_REGISTRO_INDIVIDUALIZADO_NFE_ECF. A model
                    // 55 C100 under a C010 with any other indicator contributes nothing.
                    RegistroC100RegistroEFDContribuicao regC100 = (RegistroC100RegistroEFDContribuicao) regC170.getRegistroPai();
                    // Se o modelo do regC100 diferente de '55' e Registro pai do
                    // regC100 não nulo ou o 'Indicador da Apuração da contribuição
                    // e crédito' do regC010 igual a <<BASE_REGISTRO_INDIVIDUALIZADO_NFE_ECF>>:
                    if ((!regC100.getModelo().equals("55") && regC100.getRegistroPai() != null)
                            || ((RegistroC010RegistroEFDContribuicao) regC100.getRegistroPai())
                                    .getIndicadorApuracaoContribuicaoCredito()
                                    .equals(IndicadorApuracaoContribuicaoCreditoEFDContribuicao.BASE_REGISTRO_INDIVIDUALIZADO_NFE_ECF)) {
                        dadoPisCofins.valorMovimento = regC170.getTotalItem();
                        dadoPisCofins.valorBaseContribuicao = deveCalcularBaseContribuicao? new BigDecimal(cofins ? regC170.getValorBaseCofins() : regC170.getValorBasePis()) : BigDecimal.ZERO;
                        dadoPisCofins.quantBaseCalcPisCofins = deveCalcQuantBaseCalcPisCofins? (cofins ? regC170.getQuantidadeBaseCofins() : regC170.getQuantidadeBasePis()).doubleValue() : 0;
                    }
                }
            }
        } else if (reg instanceof RegistroC491RegistroEFDContribuicao) {
            // C491 counts only under a C490 whose C010 uses BASE_CONSOLIDACAO_OPERACAO_NFE_ECF,
            // while C481 below requires BASE_REGISTRO_INDIVIDUALIZADO_NFE_ECF.
            if (reg.getRegistroPai() != null) {
                RegistroC490RegistroEFDContribuicao regC490 = (RegistroC490RegistroEFDContribuicao) reg.getRegistroPai();
                if (regC490.getRegistroPai() != null) {
                    RegistroC010RegistroEFDContribuicao regC010 = (RegistroC010RegistroEFDContribuicao) regC490.getRegistroPai();
                    
                    if (regC010.getIndicadorApuracaoContribuicaoCredito().equals(IndicadorApuracaoContribuicaoCreditoEFDContribuicao.BASE_CONSOLIDACAO_OPERACAO_NFE_ECF)) {
                        dadoPisCofins.valorMovimento = ((RegistroC491RegistroEFDContribuicao) reg).getValorTotalItem();
                        dadoPisCofins.valorBaseContribuicao = deveCalcularBaseContribuicao ? 
                                ((RegistroC491RegistroEFDContribuicao) reg).getValorBaseCalculoPis() : BigDecimal.ZERO;
                        dadoPisCofins.quantBaseCalcPisCofins = deveCalcQuantBaseCalcPisCofins ? 
                                ((RegistroC491RegistroEFDContribuicao) reg).getQuantidadeBaseCalculoPis().doubleValue() : 0;
                    }
                }
            }
        } else if (reg instanceof RegistroC481RegistroEFDContribuicao) {
            // Walks from C481 to C405, C400 and C010; any missing link leaves the result at zero.
            if (reg.getRegistroPai() != null) {
                RegistroC405RegistroEFDContribuicao regC405 = (RegistroC405RegistroEFDContribuicao) reg.getRegistroPai();
                if (regC405.getRegistroPai() != null) {
                    RegistroC400RegistroEFDContribuicao regC400 = (RegistroC400RegistroEFDContribuicao) regC405.getRegistroPai();
                    
                    if (regC400.getRegistroPai() != null) {
                        RegistroC010RegistroEFDContribuicao regC010 = (RegistroC010RegistroEFDContribuicao) regC400.getRegistroPai();
                        if (regC010.getIndicadorApuracaoContribuicaoCredito()
                                .equals(IndicadorApuracaoContribuicaoCreditoEFDContribuicao.BASE_REGISTRO_INDIVIDUALIZADO_NFE_ECF)) {
                            dadoPisCofins.valorMovimento = ((RegistroC481RegistroEFDContribuicao) reg).getValorTotalItem();
                            dadoPisCofins.valorBaseContribuicao = deveCalcularBaseContribuicao ? 
                                    ((RegistroC481RegistroEFDContribuicao) reg).getValorBaseCalculoPis() : BigDecimal.ZERO;
                            dadoPisCofins.quantBaseCalcPisCofins =  deveCalcQuantBaseCalcPisCofins ? 
                                    ((RegistroC481RegistroEFDContribuicao) reg).getQuantidadeBaseCalculoPis().doubleValue() : 0;
                        }
                    }
                }
            }
        } else if (reg instanceof RegistroC381RegistroEFDContribuicao) {
            // C381 has no parent test and always contributes its values.
            dadoPisCofins.valorMovimento = ((RegistroC381RegistroEFDContribuicao) reg).getValorTotalItens();
            dadoPisCofins.valorBaseContribuicao = deveCalcularBaseContribuicao ? 
                    ((RegistroC381RegistroEFDContribuicao) reg).getValorBasePis() : BigDecimal.ZERO;
            dadoPisCofins.quantBaseCalcPisCofins  = deveCalcQuantBaseCalcPisCofins ? 
                    ((RegistroC381RegistroEFDContribuicao) reg).getQuantidadeBasePis().doubleValue() : 0;
        } else if (reg instanceof RegistroF100RegistroEFDContribuicao) {
            // The movement is taken only for the two receita operation types, but base and
            // quantity are set whatever the type. An F100 of another type can therefore still pass
            // temValor through a positive base.
            if (((RegistroF100RegistroEFDContribuicao) reg).getTipoOperacao()
                    .equals(IndicadorTipoOperacaoF100EFDContribuicao.OPER_RECEITA_NAO_SUJEITA_PAG_PIS_COFINS)
                    || ((RegistroF100RegistroEFDContribuicao) reg).getTipoOperacao()
            .equals(IndicadorTipoOperacaoF100EFDContribuicao.OPER_RECEITA_SUJEITA_PAG_PIS_COFINS)) {
                dadoPisCofins.valorMovimento = ((RegistroF100RegistroEFDContribuicao) reg).getValorOperacaoItem();
            }
            dadoPisCofins.valorBaseContribuicao = deveCalcularBaseContribuicao ? 
                    (cofins ? ((RegistroF100RegistroEFDContribuicao) reg).getBaseCofins() : ((RegistroF100RegistroEFDContribuicao) reg).getBasePis()) : BigDecimal.ZERO;
            dadoPisCofins.quantBaseCalcPisCofins = deveCalcQuantBaseCalcPisCofins ? 
                    (cofins ? ((RegistroF100RegistroEFDContribuicao) reg).getBaseCofins() : ((RegistroF100RegistroEFDContribuicao) reg).getBasePis()).doubleValue() : 0;
        }

        return dadoPisCofins;
    }

    private boolean deveCalcularBaseContribuicao(String codigoContribuicaoSocial,
            ConteudoArquivoEFDContribuicao conteudo) {
        // False for SOCIEDADE_CORPORATIVA whatever the code. Otherwise it is true only for the
        // mapped codes in CST_CALCULA_BASE_CONTRIBUICAO, so code 32 gets both a base and a
        // quantity.
        if (conteudo.getFiltro().getNaturezaPessoaJuridica()
                != NaturezaPessoaJuridicaEFDContribuicao.SOCIEDADE_CORPORATIVA) {
            if (CST_CALCULA_BASE_CONTRIBUICAO.contains(codigoContribuicaoSocial)) {
                return true;
            }
        }
        return false;
    }
    
    private boolean deveCalcQuantBaseCalcPisCofins (String codigoContribuicaoSocial) {
            if (CST_CALCULA_QUANTIDADE_PIS_COFINS.contains(codigoContribuicaoSocial)) {
                return true;
            } else {
                return false;
            }
    }

    private String retornaContribuicaoSocialPis(String cstPis, ConteudoArquivoEFDContribuicao conteudo, BigDecimal aliqPisPerc) {
//        CST 01
        if (cstPis.equals("01")) {
            // new BigDecimal(1.65) holds the double's binary approximation, and setScale(2,
            // HALF_UP) turns it into exactly 1.65. BigDecimal.equals also compares scale, so a
            // rate stored as 1.650 matches neither test and ends in the empty result.
            if ((conteudo.getFiltro().getIncidenciaTributariaPeriodo()
                    .equals(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_NAO_CUMULATIVO)
                    || conteudo.getFiltro().getIncidenciaTributariaPeriodo()
                            .equals(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_NAO_CUMULATIVO_E_CUMULATIVO))
                    && NullUtil.bigDecimalNotNull(aliqPisPerc).equals(new BigDecimal(1.65).setScale(2, RoundingMode.HALF_UP))) {
                return "01";
            }
            
            if ((conteudo.getFiltro().getIncidenciaTributariaPeriodo()
                            .equals(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_CUMULATIVO)
                    || conteudo.getFiltro().getIncidenciaTributariaPeriodo()
                            .equals(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_NAO_CUMULATIVO_E_CUMULATIVO))
                    && NullUtil.bigDecimalNotNull(aliqPisPerc).equals(new BigDecimal(0.65).setScale(2, RoundingMode.HALF_UP))) {
                return "51";
            }
        } else 
//        CST 02
        if (cstPis.equals("02")) {
            // CST 02 ignores the rate. Under the mixed regime the non-cumulative test wins, so 52
            // comes back only under the pure cumulative regime.
            if (conteudo.getFiltro().getIncidenciaTributariaPeriodo()
                    .equals(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_NAO_CUMULATIVO)
                    || conteudo.getFiltro().getIncidenciaTributariaPeriodo()
                            .equals(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_NAO_CUMULATIVO_E_CUMULATIVO)) {
                return "02";
            }
            if (conteudo.getFiltro().getIncidenciaTributariaPeriodo()
                    .equals(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_CUMULATIVO)) {
                return "52";
            }
        } else 
//        CST 03
        if (cstPis.equals("03")) {
            if ((conteudo.getFiltro().getIncidenciaTributariaPeriodo()
                    .equals(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_NAO_CUMULATIVO)
                    || conteudo.getFiltro().getIncidenciaTributariaPeriodo()
                            .equals(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_NAO_CUMULATIVO_E_CUMULATIVO))
                    && BigDecimalUtil.maiorQueZero(aliqPisPerc)) {
                return "03";
            }
            if (conteudo.getFiltro().getIncidenciaTributariaPeriodo()
                    .equals(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_CUMULATIVO)
                    && BigDecimalUtil.maiorQueZero(aliqPisPerc)) {
                return "53";
            }
        } else 
//        CST 05
        if (cstPis.equals("05")) {
            // The 0.65 test comes first, and the next test excludes 0.65 explicitly as well. A
            // zero rate matches neither and yields the empty code.
            if (NullUtil.bigDecimalNotNull(aliqPisPerc).equals(new BigDecimal(0.65).setScale(2, RoundingMode.HALF_UP))) {
                return "31";
            }
            if (BigDecimalUtil.maiorQueZero(aliqPisPerc) && !aliqPisPerc.equals(new BigDecimal(0.65).setScale(2, RoundingMode.HALF_UP))) {
                return "32";
            }
        }
        return "";
    }
    
    private String retornaContribuicaoSocialCofins(String cstCofins, ConteudoArquivoEFDContribuicao conteudo, BigDecimal aliqCofinsPerc) {
//        CST 01
        if (cstCofins.equals("01")) {
            // new BigDecimal(7.6) and new BigDecimal(3) become 7.60 and 3.00 after setScale(2), so
            // the incoming rate must also carry scale 2 for equals to match.
            if ((conteudo.getFiltro().getIncidenciaTributariaPeriodo()
                    .equals(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_NAO_CUMULATIVO)
                    || conteudo.getFiltro().getIncidenciaTributariaPeriodo()
                            .equals(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_NAO_CUMULATIVO_E_CUMULATIVO))
                    && NullUtil.bigDecimalNotNull(aliqCofinsPerc).equals(new BigDecimal(7.6).setScale(2, RoundingMode.HALF_UP))) {
                return "01";
            }
            
            if ((conteudo.getFiltro().getIncidenciaTributariaPeriodo()
                            .equals(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_CUMULATIVO)
                    || conteudo.getFiltro().getIncidenciaTributariaPeriodo()
                            .equals(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_NAO_CUMULATIVO_E_CUMULATIVO))
                    && NullUtil.bigDecimalNotNull(aliqCofinsPerc).equals(new BigDecimal(3).setScale(2, RoundingMode.HALF_UP))) {
                return "51";
            }
        } else 
//        CST 02
        if (cstCofins.equals("02")) {
            if (conteudo.getFiltro().getIncidenciaTributariaPeriodo()
                    .equals(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_NAO_CUMULATIVO)
                    || conteudo.getFiltro().getIncidenciaTributariaPeriodo()
                            .equals(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_NAO_CUMULATIVO_E_CUMULATIVO)) {
                return "02";
            }
            if (conteudo.getFiltro().getIncidenciaTributariaPeriodo()
                    .equals(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_CUMULATIVO)) {
                return "52";
            }
        } else 
//        CST 03
        if (cstCofins.equals("03")) {
            if ((conteudo.getFiltro().getIncidenciaTributariaPeriodo()
                    .equals(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_NAO_CUMULATIVO)
                    || conteudo.getFiltro().getIncidenciaTributariaPeriodo()
                            .equals(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_NAO_CUMULATIVO_E_CUMULATIVO))
                    && BigDecimalUtil.maiorQueZero(aliqCofinsPerc)) {
                return "03";
            }
            if (conteudo.getFiltro().getIncidenciaTributariaPeriodo()
                    .equals(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_CUMULATIVO)
                    && BigDecimalUtil.maiorQueZero(aliqCofinsPerc)) {
                return "53";
            }
        } else 
//        CST 05
        if (cstCofins.equals("05")) {
            if (NullUtil.bigDecimalNotNull(aliqCofinsPerc).equals(new BigDecimal(3).setScale(2, RoundingMode.HALF_UP))) {
                return "31";
            }
            if (BigDecimalUtil.maiorQueZero(aliqCofinsPerc)) {
                return "32";
            }
        }
        return "";
    }

    /**
     * Holder returned by apuraDadosPisCofins. Its fields start at zero, so a record type the
     * method does not handle yields an empty result rather than nulls.
     */
    private static class DadoPisCofins {
        public BigDecimal valorMovimento = BigDecimalUtil.ZERO;

        public BigDecimal valorBaseContribuicao = BigDecimalUtil.ZERO;
        
        public double quantBaseCalcPisCofins = 0;
        
        public boolean temValor() {
            // Quantity alone does not count. A record with zero movement and base but a quantity
            // of 10 is rejected, so quantity-only data never opens an M210/M610 group.
            if (!BigDecimalUtil.isPositive(valorMovimento) && !BigDecimalUtil.isPositive(valorBaseContribuicao)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Tracks the latest C010, the latest C100 and whether a C170 has appeared since that C100,
     * relying on the records arriving in file order. geraM200 and geraM600 each create a fresh
     * instance, so no state carries over between the two scans.
     */
    private static class InfoCabecalho {
        
        public RegistroC010RegistroEFDContribuicao ultimoC010 = null;
        
        public RegistroC100RegistroEFDContribuicao ultimoC100 = null;
        
        public boolean constaC170 = false;
        
        /**
         * A new C100 clears constaC170, so the flag describes only the current document. A new
         * C010 does not reset ultimoC100, so the previous block's C100 stays current until another
         * C100 arrives.
         */
        public void registra(AbstractRegistroEFDContribuicao reg) {
            if (reg instanceof RegistroC010RegistroEFDContribuicao) {
                ultimoC010 = (RegistroC010RegistroEFDContribuicao) reg;
            } else 
            if (reg instanceof RegistroC100RegistroEFDContribuicao) {
                ultimoC100 = (RegistroC100RegistroEFDContribuicao) reg;
                constaC170 = false;
            } else
            if (reg instanceof RegistroC170RegistroEFDContribuicao) {
                constaC170 = true;
            }
        }
        
        /**
         * False when no C010 or C100 has been seen, or when the last C100 is not an outgoing
         * operation. Otherwise it is true for any model other than 55, or when the C010 uses the
         * individualized indicator; a model 55 document under any other indicator gives false.
         */
        public boolean deveGerarM210_M610() {
            if (ultimoC010 == null || ultimoC100 == null 
                    || ultimoC100.getIndicadorOperacao() != IndicadorOperacaoEFD.SAIDA) {
//                não deve gerar sem C010 ou C100, nem se for uma entrada
                return false;
            } else if (!"55".equals(ultimoC100.getModelo())
                    || ultimoC010.getIndicadorApuracaoContribuicaoCredito() == IndicadorApuracaoContribuicaoCreditoEFDContribuicao.BASE_REGISTRO_INDIVIDUALIZADO_NFE_ECF) {
//                modelo diferente de 55 ou apuração individualizada (não consolidada)
                return true;
            } else {
                return false;
            }
        }
        
    }
    
    private String trataCstPisCofins(String cst) {
        // Null or empty gives null, which the callers' isEmpty test then rejects. A value longer
        // than two characters keeps its last two, so "106" becomes "06"; shorter values go through
        // StringUtil.strZero with width 2.
        if (NullUtil.isEmpty(cst)) {
            return null;
        } else {
            if (cst.length() > 2) {
                return cst.substring(cst.length() - 2);
            } else {
                return StringUtil.strZero(cst, 2);
            }
        }
    }
    
//    Getter's and Setter's
    
    public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
        // Each dependency getter throws ConfigurationException when its setter was never called.
        // An unwired dependency therefore fails with a descriptive message at first use instead of
        // a later NullPointerException.
        if (this.documentoSaidaBO == null) {
            throw new ConfigurationException("BO de documento saída não informado.");
        }
        return documentoSaidaBO;
    }

    public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
        this.documentoSaidaBO = documentoSaidaBO;
    }

    public BaseCupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
        if (this.cupomFiscalBO == null) {
            throw new ConfigurationException("BO de cupom fiscal não informado.");
        }
        return cupomFiscalBO;
    }

    public void setCupomFiscalBO(BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO) {
        this.cupomFiscalBO = cupomFiscalBO;
    }

    public CupomFiscalEletronicoBO<CupomFiscalEletronico> getCupomFiscalEletronicoBO() {
        if (cupomFiscalEletronicoBO == null) {
            throw new ConfigurationException("BO de cupom fiscal eletronico não informado.");
        }
        return cupomFiscalEletronicoBO;
    }

    public void setCupomFiscalEletronicoBO(CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO) {
        this.cupomFiscalEletronicoBO = cupomFiscalEletronicoBO;
    }

    public EFDContribuicoesUtilService getEfdContribuicoesUtilService() {
        if (this.efdContribuicoesUtilService == null) {
            throw new ConfigurationException("EFDContribuiçõesUtilService não configurado.");
        }
        return efdContribuicoesUtilService;
    }

    public void setEfdContribuicoesUtilService(EFDContribuicoesUtilService efdContribuicoesUtilService) {
        this.efdContribuicoesUtilService = efdContribuicoesUtilService;
    }

    public ClassificacaoFiscalBO<ClassificacaoFiscal> getClassificacaoFiscalBO() {
        if (classificacaoFiscalBO == null) {
            throw new ConfigurationException("BO de Classificação Fiscal não configurado.");
        }
        return classificacaoFiscalBO;
    }

    public void setClassificacaoFiscalBO(ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO) {
        this.classificacaoFiscalBO = classificacaoFiscalBO;
    }

    public Collection<RegistroM400RegistroEFDContribuicao> getRegistroM400() {
        // The M400/M410/M800/M810 accessors return the fields as they are, null included, with no
        // check like the dependency getters have; geraConteudo's collectionNotNull wraps cover the
        // null case.
        return registroM400;
    }

    public void setRegistroM400(Collection<RegistroM400RegistroEFDContribuicao> registroM400) {
        this.registroM400 = registroM400;
    }

    public Collection<RegistroM410RegistroEFDContribuicao> getRegistrosM410() {
        return registrosM410;
    }

    public void setRegistrosM410(Collection<RegistroM410RegistroEFDContribuicao> registrosM410) {
        this.registrosM410 = registrosM410;
    }

    public Collection<RegistroM800RegistroEFDContribuicao> getRegistroM800() {
        return registroM800;
    }

    public void setRegistroM800(Collection<RegistroM800RegistroEFDContribuicao> registroM800) {
        this.registroM800 = registroM800;
    }

    public Collection<RegistroM810RegistroEFDContribuicao> getRegistrosM810() {
        return registrosM810;
    }

    public void setRegistrosM810(Collection<RegistroM810RegistroEFDContribuicao> registrosM810) {
        this.registrosM810 = registrosM810;
    }
    
}
