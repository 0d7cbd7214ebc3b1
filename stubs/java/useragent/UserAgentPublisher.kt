// Stand-in for Firebase's UserAgentPublisher.
package useragent

interface UserAgentPublisher
