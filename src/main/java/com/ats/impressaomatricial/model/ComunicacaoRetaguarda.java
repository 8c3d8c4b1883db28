/*
 * Sends commands to a remote REST service as JSON and runs the callbacks that the service sends
 * back. invocaComando uses reflection to collect each callback object's public methods annotated
 * with AcessivelRemotamente, grouped by namespace. It posts a ComandoWeb listing those method
 * names to restURL + "web/", then polls restURL + "jws/" every 500 ms until a ComandoJws arrives,
 * and invokes each listed method in order. invocaComandoSemAguardar only posts and returns. A
 * separate daemon thread polls restURL + "heartbeat/" and runs a callback when the "web" value
 * stops advancing. All requests share the same cookie and the static Jackson ObjectMapper.
 */
package com.ats.impressaomatricial.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Classe para se comunicar com o aplicativo com a JSW
 */
public class ComunicacaoRetaguarda {

    private static final Logger logger = Logger.getLogger(ComunicacaoRetaguarda.class.getName());

    /**
     * Incrementar quando a maneira de se comunicar com a classe mudar de modo
     * que as versões antigas não possam se comunicar mais
     */
    private static final int VERSAO_PROTOCOLO = 100;

    /**
     * Objeto para serializar e deserializar os objetos de forma simples com o
     * Jackson.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Endereço para acessar via REST a JWS. Além do host e porta, deve
     * possuir o caminho completo.
     */
    private String restURL;

    /**
     * Cookie enviado em cada requisição
     */
    private String cookieString;

    /**
     * restURL is joined directly with "web/", "jws/" and "heartbeat/", so it must already end with
     * '/' for those paths to form. cookieString is sent unchanged as the Cookie header of every
     * request.
     */
    public ComunicacaoRetaguarda(String restURL, String cookieString) {
        this.restURL = restURL;
        this.cookieString = cookieString;
    }

    /**
     * Método para realizar uma chamada remota ao retaguarda, sem aguarda a
     * execução da chamada. As áreas callback, embora necessárias, não serão
     * executadas.
     *
     * @param comando O comando a ser executado
     * @throws IOException Se houver erro na hora de se comunicar com o servidor
     */
    public void invocaComandoSemAguardar(String comando) throws IOException {
        logger.log(
                Level.INFO, "Acessando {0} para executar o comando {1} (sem callbacks)",
                new Object[]{restURL, comando});
        // An empty method map produces a ComandoWeb whose callbacks map is empty. The status
        // returned by postObjeto is ignored here, unlike in invocaComando.
        ComandoWeb cmd = montaComandoWeb(comando, new HashMap<String, Map<String, Method>>());
        postObjeto(restURL + "web/", cmd);
    }

    /**
     * Método para chamar uma chamada remota ao retaguarda, e executar os
     * métodos de callback definidos no objeto retornado.
     *
     * @param comando O comando a ser executado
     * @param callbacks Lista de métodos de callback. A chave do mapa são os
     * namespaces e os valores são objetos contendo os métodos {@code public}
     * anotados com {@link AcessivelRemotamente} que serão executados.
     * @throws IOException Se houver erro na hora de se comunicar com o servidor
     */
    public void invocaComando(String comando, Map<String, Object> callbacks) throws IOException {
        logger.log(Level.INFO, "Acessando {0} para executar o comando {1}", new Object[]{restURL, comando});
        // callbacks must not be null, because montaMetodos iterates its entrySet.
        Map<String, Map<String, Method>> metodos = montaMetodos(callbacks);
        ComandoWeb cmd = montaComandoWeb(comando, metodos);
        int codigoRetornoPost = postObjeto(restURL + "web/", cmd);
        // Any status outside 200–299 aborts before polling starts, so no callback runs.
        if (isCodigoErro(codigoRetornoPost)) {
            throw new IOException("O serviço retornou erro " + codigoRetornoPost);
        }
        logger.info("Aguardando retorno.");
        ComandoJws retorno = null;
        // Apart from an interrupt, the loop ends only when buscaObjeto returns non-null, which
        // needs a 200 with a body.
        // Other 2xx codes such as 204 return null and polling continues. A non-2xx status throws
        // IOException out of this method. The loop has no attempt limit.
        while (retorno == null) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
                // After an interrupt the wait is abandoned and the interrupt status is restored.
                Logger.getLogger(ComunicacaoRetaguarda.class.getName()).log(Level.SEVERE, null, ex);
                Thread.currentThread().interrupt();
                InterruptedIOException interrompido = new InterruptedIOException("Aguardo do retorno interrompido.");
                interrompido.initCause(ex);
                throw interrompido;
            }
            retorno = buscaObjeto(restURL + "jws/", ComandoJws.class);
        }
        logger.info("Começando a executar os comandos retornados.");
        // metodos supplies the Method to call and callbacks supplies the instance to call it on.
        // Both are looked up with the same namespace key.
        invocaMetodos(retorno, metodos, callbacks);
    }

    /**
     * Método para, de tempos em tempos (a cada 3 segundos) ver se foi enviado o
     * heartbeat.
     *
     * @param callback O método que será executado quando o heartbeat expirar.
     */
    public void executaQuandoHeartBeatExpirar(final Runnable callback) {
        // The fields below are read and written only by the single thread that runs this Runnable.
        Runnable verificacaoHeartbeat = new Runnable() {

            final private long EXPIRACAO = TimeUnit.SECONDS.toMillis(3);
            // -1 makes any non-negative first heartbeat count as newer.
            private long ultimoHeartbeat = -1;
            // Expiry is measured from the moment the Runnable is created, so it is not left
            // undefined before the first heartbeat arrives.
            private long timeStampUltimaLeitura = System.currentTimeMillis();

            @Override
            public void run() {
                String heartBeatURL = ComunicacaoRetaguarda.this.restURL + "heartbeat/";
                try {
                    while (true) {
                        Thread.sleep(3000);
                        try {
                            // A null body, or a map without "web", leaves both fields unchanged,
                            // which counts as a missed heartbeat.
                            Map<String, Number> mapa = buscaObjeto(heartBeatURL, Map.class);
                            Number valorWeb = mapa != null ? mapa.get("web") : null;
                            Long heartBeat = valorWeb != null ? valorWeb.longValue() : null;
                            if (heartBeat != null) {
                                // Only a strictly larger value refreshes the timestamp, so a
                                // repeated stale value is treated like no heartbeat.
                                if (heartBeat > ultimoHeartbeat) {
                                    ultimoHeartbeat = heartBeat;
                                    timeStampUltimaLeitura = System.currentTimeMillis();
                                }
                            }

                        } catch (IOException ex) {
                            Logger.getLogger(ComunicacaoRetaguarda.class.getName())
                                    .log(Level.SEVERE, "Erro ao buscar o heartbeat", ex);
                        }
                        // Both the sleep and EXPIRACAO are 3000 ms, and the test is strict. Any
                        // request time added to the sleep pushes a pass with no newer value past
                        // the limit. Once expired, the callback runs on this thread on every pass,
                        // about every 3 s, until a newer heartbeat arrives.
                        if (System.currentTimeMillis() - timeStampUltimaLeitura > EXPIRACAO) {
                            logger.warning("Heartbeat expirou.");
                            callback.run();
                        }
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(ComunicacaoRetaguarda.class.getName())
                            .log(Level.SEVERE, "Verificação de heartbeat interrompida.", ex);
                }
            }
        };
        Thread thread = new Thread(verificacaoHeartbeat, "Verificação do heartbeat");
        // As a daemon, the thread does not keep the JVM running.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Método auxiliar para montar um mapa de métodos invocáveis por namespace,
     * a partir dos callbacks informados.
     */
    private Map<String, Map<String, Method>> montaMetodos(Map<String, Object> callbacks) throws SecurityException {
        // The result maps namespace to a map of method name to Method. getMethods includes
        // inherited public methods. For overloads with the same name, put keeps whichever comes
        // last in an unspecified order, so only one overload is reachable.
        Map<String, Map<String, Method>> metodos = new HashMap<>();
        for (Map.Entry<String, Object> entrada : callbacks.entrySet()) {
            Map<String, Method> metodosClasse = new HashMap<>();
            for (Method metodo : entrada.getValue().getClass().getMethods()) {
                if (metodo.isAnnotationPresent(AcessivelRemotamente.class)) {
                    metodosClasse.put(metodo.getName(), metodo);
                }
            }
            metodos.put(entrada.getKey(), metodosClasse);
        }
        return metodos;
    }

    private void logaMensagem(HttpURLConnection conn) throws IOException {
        StringBuilder mensagem = new StringBuilder();
        // The whole body is read and kept line by line with '\n' separators, only for the log.
        try (BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
            String linha;
            while ((linha = rd.readLine()) != null) {
                mensagem.append(linha).append("\n");
            }
        }
        logger.log(Level.INFO, "Retorno do serviço REST: {0}", mensagem);
    }

    private int getCodigoResposta(HttpURLConnection conn) throws IOException {
        // The status is logged at INFO either way; only the wording differs.
        int codigoResposta = conn.getResponseCode();
        if (isCodigoErro(codigoResposta)) {
            logger.log(Level.INFO, "Código do erro: {0}", codigoResposta);
        } else {
            logger.log(Level.INFO, "Código de resposta: {0}", codigoResposta);
        }
        return codigoResposta;
    }

    private int postObjeto(String caminho, Object obj) throws IOException {
        HttpURLConnection conn = abreConexao(caminho, "POST");
        // The JSON body must be written and the writer closed before getResponseCode is called,
        // because reading the response completes the request.
        try (Writer wr = new OutputStreamWriter(conn.getOutputStream(), "UTF-8")) {
            MAPPER.writeValue(wr, obj);
        }
        int codigoResposta;
        try {
            codigoResposta = getCodigoResposta(conn);
            logaMensagem(conn);
        } finally {
            conn.disconnect();
        }
        return codigoResposta;
    }

    /**
     * Only method names go to the server, as namespace to String[]. The Method objects stay in
     * metodos for invocaMetodos.
     */
    private ComandoWeb montaComandoWeb(String comando, Map<String, Map<String, Method>> metodos) {
        ComandoWeb cmd = new ComandoWeb();
        cmd.setVersaoProtocolo(VERSAO_PROTOCOLO);
        cmd.setComando(comando);
        cmd.setCallbacks(new HashMap<String, String[]>());
        for (Map.Entry<String, Map<String, Method>> entrada : metodos.entrySet()) {
            Set<String> chaves = entrada.getValue().keySet();
            cmd.getCallbacks().put(entrada.getKey(), chaves.toArray(new String[chaves.size()]));
        }
        return cmd;
    }

    private boolean isCodigoErro(int codigoResposta) {
        // Only 2xx counts as success. For example, 204 passes and 302 is an error.
        return codigoResposta < 200 || codigoResposta > 299;
    }

    private HttpURLConnection abreConexao(
            String caminho, String metodo) throws ProtocolException, IOException, MalformedURLException {
        URL url = new URL(caminho);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod(metodo);
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("charset", "utf-8");
        conn.setRequestProperty("Cookie", cookieString);
        // With caching disabled, every poll reaches the server instead of reusing an earlier
        // answer.
        conn.setUseCaches(false);
        return conn;
    }

    /**
     * There are three outcomes: a non-2xx status throws IOException, a 200 parses the body into
     * classe, and any other 2xx logs the body and returns null. The connection is always
     * disconnected in finally.
     */
    private <T> T buscaObjeto(String caminho, Class<T> classe) throws IOException {
        HttpURLConnection conn = abreConexao(caminho, "GET");
        try {
            int codigoRetorno = getCodigoResposta(conn);
            if (isCodigoErro(codigoRetorno)) {
                throw new IOException("O serviço retornou erro " + codigoRetorno);
            } else if (codigoRetorno == HttpURLConnection.HTTP_OK) {
                try (BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
                    T valor = MAPPER.readValue(rd, classe);
                    logger.log(Level.INFO, "Serviço remoto retornou {0}", valor);
                    return valor;
                }
            } else {
                logger.info("Nada retornado");
                logaMensagem(conn);
                return null;
            }
        } finally {
            fechaConexaoSePossivel(conn);
        }
    }

    private void fechaConexaoSePossivel(HttpURLConnection conn) {
        // Exceptions from disconnect are swallowed, so cleanup cannot replace the value or
        // exception coming from buscaObjeto's try block.
        try {
            conn.disconnect();
        } catch (Exception e) {
            logger.log(Level.WARNING, "Problema ao fechar a conexão.", e);
        }
    }

    /**
     * Método auxiliar para invocar a lista de comandos.
     */
    private void invocaMetodos(ComandoJws cmd, Map<String, Map<String, Method>> metodos,
            Map<String, Object> callbacks) throws RuntimeException {
        // Commands run in the order received. The first unknown namespace, unknown method or
        // failing call throws and skips the rest, while earlier commands have already run.
        for (ComandoAplicativo comandoAplicativo : cmd.getComandos()) {
            logger.log(Level.INFO, "Executando {0}.{1} {2}",
                    new Object[]{comandoAplicativo.getNamespace(), comandoAplicativo.getComando(), Arrays.toString(comandoAplicativo.getArgumentos())});
            Map<String, Method> metodosNamespace = metodos.get(comandoAplicativo.getNamespace());
            if (metodosNamespace == null) {
                throw new InvalidParameterException("Namespace inválido " + comandoAplicativo.getNamespace());
            }
            Method metodo = metodosNamespace.get(comandoAplicativo.getComando());
            if (metodo == null) {
                throw new InvalidParameterException(
                        MessageFormat.format("Comando não encontrado: {0}.{1}", comandoAplicativo.getNamespace(), comandoAplicativo.getComando()));
            }
            try {
                // argumentos is passed as the argument array. Its length and the types Jackson
                // produced, such as Integer for small JSON numbers, must match the method's
                // parameters, or IllegalArgumentException is wrapped below.
                metodo.invoke(callbacks.get(comandoAplicativo.getNamespace()), comandoAplicativo.getArgumentos());
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                throw new RuntimeException(
                        MessageFormat.format(
                                "Erro ao executar o comando {0}.{1}", comandoAplicativo.getNamespace(), comandoAplicativo.getComando()), ex);
            }
        }
    }

    /**
     * Classe-base para a comunicação com o servidor.
     */
    public static abstract class AbstractComandoImpressao {

        /**
         * Versão do protocolo quando o objeto retornado foi criado.
         */
        private int versaoProtocolo;

        /**
         * On ComandoWeb this holds VERSAO_PROTOCOLO. On ComandoJws it holds whatever the service
         * sent, and no code here compares the two.
         */
        public int getVersaoProtocolo() {
            return versaoProtocolo;
        }

        public void setVersaoProtocolo(int versaoProtocolo) {
            this.versaoProtocolo = versaoProtocolo;
        }
    }

    /**
     * Classe usada para se comunicar com o servidor para efetivar chamadas.
     */
    public static class ComandoWeb extends AbstractComandoImpressao {

        /**
         * Um identificador para o comando a ser executado
         */
        private String comando;
        /**
         * Os métodos que podem ser invocados de forma remota
         */
        private Map<String, String[]> callbacks;

        public String getComando() {
            return comando;
        }

        public void setComando(String comando) {
            this.comando = comando;
        }

        public Map<String, String[]> getCallbacks() {
            return callbacks;
        }

        public void setCallbacks(Map<String, String[]> callbacks) {
            this.callbacks = callbacks;
        }

    }

    /**
     * Retorno da JWS com os comandos a serem executados pelo aplicativo.
     */
    public static class ComandoJws extends AbstractComandoImpressao {

        private String tipo;
        /**
         * Uma lista de {@link ComandoAplicativo} para serem executados.
         */
        private ComandoAplicativo[] comandos;

        public String getTipo() {
            return tipo;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }

        public ComandoAplicativo[] getComandos() {
            return comandos;
        }

        public void setComandos(ComandoAplicativo[] comandos) {
            this.comandos = comandos;
        }

    }

    /**
     * Descreve um comando a ser executado pelo aplicativo.
     */
    public static class ComandoAplicativo {

        /**
         * This must match a key of the callbacks map passed to invocaComando.
         */
        private String namespace;
        /**
         * This must match the name of an AcessivelRemotamente method in that namespace.
         */
        private String comando;
        /**
         * These are positional arguments for Method.invoke.
         */
        private Object[] argumentos;

        public String getNamespace() {
            return namespace;
        }

        public void setNamespace(String ns) {
            this.namespace = ns;
        }

        public String getComando() {
            return comando;
        }

        public void setComando(String comando) {
            this.comando = comando;
        }

        public Object[] getArgumentos() {
            return argumentos;
        }

        public void setArgumentos(Object[] argumentos) {
            this.argumentos = argumentos;
        }
    }
}
