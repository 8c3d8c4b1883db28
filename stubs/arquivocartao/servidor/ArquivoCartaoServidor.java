/*
 * Stand-in for the outside card file web service (ArquivoCartaoWebservice), which no one serves
 * here: a small SOAP server of its own that reads the card files it receives, keeps their
 * movements (in memory and, as files, in its folder; a movement read again, as the day's file
 * downloaded and read, is kept once) and answers from them. Its card file is a
 * plain XML of its own, not an operator's layout:
 *
 *   <conciliacao operadora="STONE">
 *     <movimento tipo="PAGAMENTO" contrato="1020" dataMovimento="2024-03-01" dataCredito="2024-03-31"
 *                autorizacao="A1" documento="NSU1" ro="RO1" parcela="1" parcelas="1" bandeira="1"
 *                descricaoBandeira="Visa" produto="2" descricaoProduto="Crédito" bruto="100.00"
 *                liquido="97.50" taxa="2.50" banco="001" agencia="1234" conta="5678-9"/>
 *   </conciliacao>
 *
 * The reconciliation file of an operator and day (baixaArquivoConciliacao) is made of the kept
 * movements of that day; the operators' product and brand tables list the codes seen. The days of
 * the file are days of the Brazilian networks (America/Sao_Paulo), whatever this machine's zone, so
 * the program is handed the dates that the file holds. Started by
 * README's command: java ... arquivocartao.servidor.ArquivoCartaoServidor [port] [folder], it
 * answers at http://localhost:<port>/arquivocartao/services/ArquivoCartao, the address that the
 * system property arquivocartao.endereco gives the web application.
 */
package arquivocartao.servidor;

import com.ats.arquivocartao.exception.ArquivoCartaoException;
import com.ats.arquivocartao.pojo.auxiliar.OperadoraCartao;
import com.ats.arquivocartao.pojo.auxiliar.ProdutoBandeiraCartao;
import com.ats.arquivocartao.pojo.auxiliar.QuantidadeProcessadaCartao;
import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartao;
import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV2;
import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV3;
import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.arquivocartao.pojo.enumeration.TipoErroCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoProdutoBandeira;
import com.ats.arquivocartao.webservice.ArquivoCartaoWebservice;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jws.WebService;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.ws.Endpoint;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@WebService(endpointInterface = "com.ats.arquivocartao.webservice.ArquivoCartaoWebservice", serviceName = "ArquivoCartao")
public class ArquivoCartaoServidor implements ArquivoCartaoWebservice {

    /** Um movimento guardado e o momento em que o arquivo foi lido. */
    private static final class Guardado {
        final RetornoPagamentoCartaoV4 movimento;
        final Date lidoEm;
        final String descricaoBandeira;
        final String descricaoProduto;

        Guardado(RetornoPagamentoCartaoV4 movimento, Date lidoEm, String descricaoBandeira, String descricaoProduto) {
            this.movimento = movimento;
            this.lidoEm = lidoEm;
            this.descricaoBandeira = descricaoBandeira;
            this.descricaoProduto = descricaoProduto;
        }
    }

    private final List<Guardado> guardados = new CopyOnWriteArrayList<>();
    private final File pasta;

    public ArquivoCartaoServidor(File pasta) {
        this.pasta = pasta;
    }

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
        File pasta = new File(args.length > 1 ? args[1] : System.getProperty("java.io.tmpdir") + "/arquivocartao");
        String endereco = publica(porta, pasta);
        System.out.println("Serviço de arquivos de cartão em " + endereco + " (arquivos em " + pasta + ")");
    }

    /** Lê os arquivos guardados na pasta e publica o serviço na porta; devolve o endereço. */
    public static String publica(int porta, File pasta) throws IOException {
        ArquivoCartaoServidor servidor = new ArquivoCartaoServidor(pasta);
        Files.createDirectories(pasta.toPath());
        File[] arquivos = pasta.listFiles();
        for (File arquivo : arquivos == null ? new File[0] : arquivos) {
            servidor.mantem(servidor.le(new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8), new Date(arquivo.lastModified())));
        }
        String endereco = "http://localhost:" + porta + "/arquivocartao/services/ArquivoCartao";
        Endpoint.publish(endereco, servidor);
        return endereco;
    }

    @Override
    public RetornoPagamentoCartaoV4[] leituraArquivoV5(TipoOperadoraCartao tipo, String arquivo, String cnpjs, boolean ignoraContratosInexistentes) {
        List<Guardado> lidos = recebe(arquivo, cnpjs, ignoraContratosInexistentes);
        for (Guardado guardado : lidos) {
            if (tipo != null && guardado.movimento.getOperadora() != tipo) {
                throw new ArquivoCartaoException(TipoErroCartao.INDETERMINADO, "O arquivo não é da operadora " + tipo.getDescricao() + ".");
            }
            if (guardado.movimento.getTipoMovimento() == TipoMovimentoCartao.PAG_FLEX) {
                throw new ArquivoCartaoException(TipoErroCartao.PAGAMENTO_REDE_NAO_SUPORTADO);
            }
        }
        return guarda(arquivo, lidos);
    }

    @Override
    public RetornoPagamentoCartaoV4[] leituraArquivoFlexRede(String arquivo, String cnpjs, boolean ignoraContratosInexistentes) {
        List<Guardado> lidos = recebe(arquivo, cnpjs, ignoraContratosInexistentes);
        for (Guardado guardado : lidos) {
            TipoMovimentoCartao tipo = guardado.movimento.getTipoMovimento();
            if (guardado.movimento.getOperadora() != TipoOperadoraCartao.REDECARD
                    || (tipo != TipoMovimentoCartao.ANTECIPACAO && tipo != TipoMovimentoCartao.PAG_FLEX)) {
                throw new ArquivoCartaoException(TipoErroCartao.NAO_REDECARD_FLEX);
            }
        }
        return guarda(arquivo, lidos);
    }

    @Override
    public String baixaArquivoConciliacao(TipoOperadoraCartao tipo, Date data, String token) {
        if (token == null || token.trim().isEmpty()) {
            throw new ArquivoCartaoException(TipoErroCartao.INDETERMINADO, "Código de autorização não informado.");
        }
        String dia = dia(data);
        List<Guardado> doDia = new ArrayList<>();
        for (Guardado guardado : guardados) {
            if (guardado.movimento.getOperadora() == tipo && dia.equals(dia(guardado.movimento.getDataMovimento()))) {
                doDia.add(guardado);
            }
        }
        return escreve(tipo, doDia);
    }

    @Override
    public QuantidadeProcessadaCartao[] quantidadeProcessada(Date inicio, Date fim) {
        Map<TipoOperadoraCartao, Long> quantidades = new EnumMap<>(TipoOperadoraCartao.class);
        for (Guardado guardado : guardados) {
            if ((inicio == null || !guardado.lidoEm.before(inicio)) && (fim == null || !guardado.lidoEm.after(fim))) {
                Long atual = quantidades.get(guardado.movimento.getOperadora());
                quantidades.put(guardado.movimento.getOperadora(), atual == null ? 1L : atual + 1);
            }
        }
        List<QuantidadeProcessadaCartao> retorno = new ArrayList<>();
        for (Map.Entry<TipoOperadoraCartao, Long> en : quantidades.entrySet()) {
            QuantidadeProcessadaCartao quantidade = new QuantidadeProcessadaCartao();
            quantidade.setOperadora(en.getKey());
            quantidade.setQuantidade(en.getValue());
            retorno.add(quantidade);
        }
        return retorno.toArray(new QuantidadeProcessadaCartao[retorno.size()]);
    }

    @Override
    public OperadoraCartao[] listaOperadoras() {
        Map<TipoOperadoraCartao, Map<String, ProdutoBandeiraCartao>> tabelas = new EnumMap<>(TipoOperadoraCartao.class);
        for (Guardado guardado : guardados) {
            Map<String, ProdutoBandeiraCartao> tabela = tabelas.get(guardado.movimento.getOperadora());
            if (tabela == null) {
                tabela = new LinkedHashMap<>();
                tabelas.put(guardado.movimento.getOperadora(), tabela);
            }
            adicionaCodigo(tabela, TipoProdutoBandeira.BANDEIRA, guardado.movimento.getCodigoBandeira(), guardado.descricaoBandeira);
            adicionaCodigo(tabela, TipoProdutoBandeira.PRODUTO, guardado.movimento.getCodigoProdutoOperadora(), guardado.descricaoProduto);
        }
        List<OperadoraCartao> retorno = new ArrayList<>();
        for (Map.Entry<TipoOperadoraCartao, Map<String, ProdutoBandeiraCartao>> en : tabelas.entrySet()) {
            OperadoraCartao operadora = new OperadoraCartao();
            operadora.setOperadora(en.getKey());
            operadora.setTabelas(new ArrayList<>(en.getValue().values()));
            retorno.add(operadora);
        }
        return retorno.toArray(new OperadoraCartao[retorno.size()]);
    }

    /** As leituras das versões anteriores do serviço não são atendidas por este substituto. */
    @Override
    public RetornoPagamentoCartao[] leituraArquivo(TipoOperadoraCartao tipo, String arquivo, String cnpjs) {
        throw new ArquivoCartaoException(TipoErroCartao.OPCAO_EXTRATO_NAO_SUPORTADA);
    }

    @Override
    public RetornoPagamentoCartaoV2[] leituraArquivoV2(TipoOperadoraCartao tipo, String arquivo, String cnpjs) {
        throw new ArquivoCartaoException(TipoErroCartao.OPCAO_EXTRATO_NAO_SUPORTADA);
    }

    @Override
    public RetornoPagamentoCartaoV2[] leituraArquivoV3(TipoOperadoraCartao tipo, String arquivo, String cnpjs, boolean ignoraContratosInexistentes) {
        throw new ArquivoCartaoException(TipoErroCartao.OPCAO_EXTRATO_NAO_SUPORTADA);
    }

    @Override
    public RetornoPagamentoCartaoV3[] leituraArquivoV4(TipoOperadoraCartao tipo, String arquivo, String cnpjs, boolean ignoraContratosInexistentes) {
        throw new ArquivoCartaoException(TipoErroCartao.OPCAO_EXTRATO_NAO_SUPORTADA);
    }

    // Auxiliares

    /** Lê o arquivo e confere os contratos com a relação "cpf/cnpj;contrato" (uma por linha). */
    private List<Guardado> recebe(String arquivo, String cnpjs, boolean ignoraContratosInexistentes) {
        Set<String> contratos = new HashSet<>();
        for (String linha : (cnpjs == null ? "" : cnpjs).split("\n")) {
            if (linha.trim().isEmpty()) {
                continue;
            }
            String[] partes = linha.trim().split(";");
            if (partes.length != 2 || partes[0].trim().isEmpty() || partes[1].trim().isEmpty()) {
                throw new ArquivoCartaoException(TipoErroCartao.CNPJ_FORMATO_INVALIDO);
            }
            contratos.add(partes[1].trim());
        }
        List<Guardado> lidos = new ArrayList<>();
        for (Guardado guardado : le(arquivo, new Date())) {
            if (contratos.contains(guardado.movimento.getNumeroContrato())) {
                lidos.add(guardado);
            } else if (!ignoraContratosInexistentes) {
                throw new ArquivoCartaoException(TipoErroCartao.CNPJ_NAO_ASSOCIADO);
            }
        }
        return lidos;
    }

    /** Guarda os movimentos lidos (e o arquivo, na pasta) e os devolve. */
    private RetornoPagamentoCartaoV4[] guarda(String arquivo, List<Guardado> lidos) {
        mantem(lidos);
        try {
            Files.write(new File(pasta, System.currentTimeMillis() + "-" + lidos.size() + ".xml").toPath(), arquivo.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new ArquivoCartaoException("Não foi possível guardar o arquivo recebido.", e);
        }
        RetornoPagamentoCartaoV4[] retorno = new RetornoPagamentoCartaoV4[lidos.size()];
        for (int i = 0; i < retorno.length; i++) {
            retorno[i] = lidos.get(i).movimento;
        }
        return retorno;
    }

    /**
     * Mantém os movimentos ainda não guardados: um movimento lido outra vez (o arquivo do dia baixado e lido de novo, um
     * arquivo enviado duas vezes) é o mesmo da operadora, do contrato, do tipo, do dia, do documento, da autorização, do
     * RO e da parcela, e fica uma vez só.
     */
    private synchronized void mantem(List<Guardado> lidos) {
        Set<String> chaves = new HashSet<>();
        for (Guardado guardado : guardados) {
            chaves.add(chave(guardado.movimento));
        }
        for (Guardado lido : lidos) {
            if (chaves.add(chave(lido.movimento))) {
                guardados.add(lido);
            }
        }
    }

    private static String chave(RetornoPagamentoCartaoV4 mov) {
        return mov.getOperadora() + "|" + mov.getNumeroContrato() + "|" + mov.getTipoMovimento() + "|" + dia(mov.getDataMovimento()) + "|"
                + mov.getNumeroDocumento() + "|" + mov.getNumeroAutorizacao() + "|" + mov.getNumeroRO() + "|" + mov.getNumeroParcela();
    }

    /**
     * Reads only this stub's own XML (a root conciliacao with movimento elements), not the
     * operators' file layouts. An operator's real file therefore ends in
     * OPCAO_EXTRATO_NAO_SUPORTADA here, either because it is not XML or because its root has no
     * operadora attribute that names a constant.
     */
    private List<Guardado> le(String arquivo, Date lidoEm) {
        Document documento;
        try {
            documento = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(arquivo.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new ArquivoCartaoException(TipoErroCartao.OPCAO_EXTRATO_NAO_SUPORTADA, "O arquivo não é um arquivo de cartões legível.", e);
        }
        Element raiz = documento.getDocumentElement();
        NodeList nos = raiz.getElementsByTagName("movimento");
        List<Guardado> lidos = new ArrayList<>();
        try {
            TipoOperadoraCartao operadora = TipoOperadoraCartao.valueOf(raiz.getAttribute("operadora"));
            for (int i = 0; i < nos.getLength(); i++) {
                Element no = (Element) nos.item(i);
                RetornoPagamentoCartaoV4 mov = new RetornoPagamentoCartaoV4();
                mov.setOperadora(operadora);
                mov.setTipoMovimento(TipoMovimentoCartao.valueOf(no.getAttribute("tipo")));
                mov.setNumeroContrato(texto(no, "contrato"));
                mov.setNumeroAutorizacao(texto(no, "autorizacao"));
                mov.setNumeroDocumento(texto(no, "documento"));
                mov.setNumeroRO(texto(no, "ro"));
                mov.setCodigoBandeira(texto(no, "bandeira"));
                mov.setCodigoProdutoOperadora(texto(no, "produto"));
                mov.setDataEnvio(lidoEm);
                mov.setDataMovimento(data(texto(no, "dataMovimento")));
                mov.setDataCredito(data(texto(no, "dataCredito")));
                mov.setNumeroParcela(inteiro(texto(no, "parcela")));
                mov.setQuantidadeParcelas(inteiro(texto(no, "parcelas")));
                mov.setValorBruto(valor(texto(no, "bruto")));
                mov.setValorLiquido(valor(texto(no, "liquido")));
                mov.setTaxaComissao(valor(texto(no, "taxa")));
                mov.setBanco(texto(no, "banco"));
                mov.setAgencia(texto(no, "agencia"));
                mov.setContaBancaria(texto(no, "conta"));
                lidos.add(new Guardado(mov, lidoEm, texto(no, "descricaoBandeira"), texto(no, "descricaoProduto")));
            }
        } catch (IllegalArgumentException | ParseException e) {
            throw new ArquivoCartaoException(TipoErroCartao.OPCAO_EXTRATO_NAO_SUPORTADA, "Movimento ilegível no arquivo: " + e.getMessage(), e);
        }
        return lidos;
    }

    private String escreve(TipoOperadoraCartao operadora, List<Guardado> movimentos) {
        try {
            Document documento = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element raiz = documento.createElement("conciliacao");
            raiz.setAttribute("operadora", operadora.name());
            documento.appendChild(raiz);
            for (Guardado guardado : movimentos) {
                RetornoPagamentoCartaoV4 mov = guardado.movimento;
                Element no = documento.createElement("movimento");
                atributo(no, "tipo", mov.getTipoMovimento().name());
                atributo(no, "contrato", mov.getNumeroContrato());
                atributo(no, "dataMovimento", dia(mov.getDataMovimento()));
                atributo(no, "dataCredito", dia(mov.getDataCredito()));
                atributo(no, "autorizacao", mov.getNumeroAutorizacao());
                atributo(no, "documento", mov.getNumeroDocumento());
                atributo(no, "ro", mov.getNumeroRO());
                atributo(no, "parcela", mov.getNumeroParcela());
                atributo(no, "parcelas", mov.getQuantidadeParcelas());
                atributo(no, "bandeira", mov.getCodigoBandeira());
                atributo(no, "descricaoBandeira", guardado.descricaoBandeira);
                atributo(no, "produto", mov.getCodigoProdutoOperadora());
                atributo(no, "descricaoProduto", guardado.descricaoProduto);
                atributo(no, "bruto", mov.getValorBruto());
                atributo(no, "liquido", mov.getValorLiquido());
                atributo(no, "taxa", mov.getTaxaComissao());
                atributo(no, "banco", mov.getBanco());
                atributo(no, "agencia", mov.getAgencia());
                atributo(no, "conta", mov.getContaBancaria());
                raiz.appendChild(no);
            }
            StringWriter saida = new StringWriter();
            javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(documento), new StreamResult(saida));
            return saida.toString();
        } catch (Exception e) {
            throw new ArquivoCartaoException("Erro ao montar o arquivo de conciliação.", e);
        }
    }

    private static void adicionaCodigo(Map<String, ProdutoBandeiraCartao> tabela, TipoProdutoBandeira tipo, String codigo, String descricao) {
        if (codigo != null && !tabela.containsKey(tipo + codigo)) {
            ProdutoBandeiraCartao item = new ProdutoBandeiraCartao();
            item.setTipo(tipo);
            item.setCodigo(codigo);
            item.setDescricao(descricao == null ? codigo : descricao);
            tabela.put(tipo + codigo, item);
        }
    }

    private static void atributo(Element no, String nome, Object valor) {
        if (valor != null) {
            no.setAttribute(nome, valor.toString());
        }
    }

    private static String texto(Element no, String nome) {
        return no.hasAttribute(nome) ? no.getAttribute(nome) : null;
    }

    private static Date data(String texto) throws ParseException {
        return texto == null ? null : formatoDia().parse(texto);
    }

    private static String dia(Date data) {
        return data == null ? null : formatoDia().format(data);
    }

    /** Dia no fuso das operadoras brasileiras, qualquer que seja o desta máquina. */
    private static SimpleDateFormat formatoDia() {
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
        formato.setTimeZone(TimeZone.getTimeZone("America/Sao_Paulo"));
        return formato;
    }

    private static Integer inteiro(String texto) {
        return texto == null ? null : Integer.valueOf(texto);
    }

    private static BigDecimal valor(String texto) {
        return texto == null ? null : new BigDecimal(texto);
    }
}
